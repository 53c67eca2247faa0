/*
 * Wraps an input stream behind a TempBuffer that is created on the first openStream call and
 * reused by later calls. Close disposes the buffer and clears it, so a later open builds a new
 * one. Close also closes the wrapped stream, but only when closeOnRelease was set.
 */
package bios.report.hazelnut;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StreamSource implements StreamSource2 {

	private TempBuffer reader;
	private InputStream stream;
	private String name;
	private boolean closeOnRelease;

	public StreamSource(InputStream stream) {
		this.stream = stream;
	}

	public StreamSource(InputStream stream, String name) {
		this(stream);
		this.name = name;
	}

	public StreamSource(InputStream stream, String name, boolean closeOnRelease) {
		this(stream, name);
		this.closeOnRelease = closeOnRelease;
	}

	@Override
	public InputStream openStream() throws ChainedException {
		if (reader == null) {
			reader = new TempBuffer(stream);
		}
		try {
			return (reader.openStream());
		} catch (FileNotFoundException fnfe) {
			throw new ChainedException(fnfe);
		}
	}

	@Override
	public void close() throws ChainedException {
		if (reader != null) {
			reader.dispose();
			reader = null;
		}
		if (closeOnRelease) {
			try {
				stream.close();
			} catch (IOException ioe) {
				// Not an error
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}
}
