/*
 * Opens an input stream for a string that may be a local file path or a URL. An existing file is
 * read directly; otherwise the string is parsed as a URL and its stream is opened. Failures are
 * wrapped in ChainedException. The path is checked once, at construction. The encoding is only
 * stored and is returned by getName.
 */
package bios.report.hazelnut;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FileOrUrlResource implements StreamSource2 {
	private static final String errorMessage;

	static {
		// Decode the masked string constant
		char[] data = "".toCharArray();
		char c;

		for (int i = 0, l = data.length; i < l; i ++) {
			c = data[i];
			switch (i % 5) {
			case 0: c = (char) (c ^ 114); break;
			case 1: c = (char) (c ^ 28); break;
			case 2: c = (char) (c ^ 95); break;
			case 3: c = (char) (c ^ 79); break;
			default: c = (char) (c ^ 65); break;
			}
			data[i] = c;
		}
		errorMessage = new String(data).intern();

	}
	
	private String path;
	private String encoding;
	
	public FileOrUrlResource(String path) throws ChainedException {
		// Null and empty paths are rejected here, so openStream can rely on a non-empty path.
		if (path == null || path.equals("")) {
			throw new ChainedException(errorMessage);
		}
		this.path = path;
	}
	
	public FileOrUrlResource(String path, String encoding) throws ChainedException {
		this(path);
		this.encoding = encoding;
	}

	public InputStream openStream() throws ChainedException {
		try {
			File f = new File(path);
			// A path that names no existing file falls through to the URL branch instead of
			// failing.
			if (f.exists()) {
				return new BufferedInputStream(new FileInputStream(f));
			}
		} catch (FileNotFoundException e) {
			throw new ChainedException(e);
		}
		
		try {
			// A string that is neither an existing file nor a valid URL ends up as a
			// MalformedURLException wrapped in ChainedException.
			URL path = new URL(this.path);
			return new BufferedInputStream(path.openStream());
		} catch (MalformedURLException e) {
			throw new ChainedException(e);
		} catch (IOException e) {
			throw new ChainedException(e);
		}
	}
	
	/**
	 * This object keeps no reference to the streams it opens, so there is nothing for it to
	 * release.
	 */
	public void close() throws ChainedException {
		
	}

	public String getName() {
		return encoding;
	}

}
