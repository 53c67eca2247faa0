/*
 * Replays a TempBuffer as one stream: the in-memory bytes up to the recorded length come first,
 * then the bytes of the temporary file, if there is one. Closing releases only the file stream.
 */
package bios.report.hazelnut;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Reads a buffered source again from its start: the bytes kept in memory, then those of its temporary file. */
class SourceInputStream extends InputStream {

	private final byte[] buffer;
	private final int length;
	private int pos;
	private InputStream rest;

	SourceInputStream(TempBuffer source) throws FileNotFoundException {
		buffer = TempBuffer.getBuffer(source);
		// A negative recorded length counts as zero, so the memory part is skipped.
		length = Math.max(0, TempBuffer.getLength(source));
		rest = TempBuffer.getTempFile(source) == null ? null
				: new BufferedInputStream(new FileInputStream(TempBuffer.getTempFile(source)));
	}

	@Override
	public int read() throws IOException {
		if (pos < length)
			return buffer[pos++] & 0xff;
		return rest == null ? -1 : rest.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (pos < length) {
			// A read never spans both parts: with 3 buffered bytes left and len 10, it returns 3,
			// and the next read goes to the file.
			int n = Math.min(len, length - pos);
			System.arraycopy(buffer, pos, b, off, n);
			pos += n;
			return n;
		}
		return rest == null ? -1 : rest.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (rest != null)
			rest.close();
	}
}
