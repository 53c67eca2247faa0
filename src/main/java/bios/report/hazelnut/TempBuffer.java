/*
 * Captures an input stream so it can be read again. The first part is held in an in-memory array
 * and any rest of the stream is spilled into a temporary file. SourceInputStream is built from
 * this object and reaches the array, the valid length and the file through the static getters.
 * dispose releases the array and deletes the file, so streams are meant to be opened and read
 * before it.
 */
package bios.report.hazelnut;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TempBuffer {
	private static final String tempPrefix;
	private File tempFile;
	private int length;
	private byte[] buffer;

	/**
	 * 10 * 1024 * 1024 is 10,485,760 bytes; an array of this full size is allocated for every
	 * instance, even for a short stream.
	 */
	private static int bufferLimit = 10 * 1024 * 1024;

	static {
		tempPrefix = decode("".intern());
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; i++) {
			char xx = c[i];
			switch (i % 5) {
				case 0:
					xx = (char) (xx ^ 94);
					break;
				case 1:
					xx = (char) (xx ^ 105);
					break;
				case 2:
					xx = (char) (xx ^ 7);
					break;
				case 3:
					xx = (char) (xx ^ 125);
					break;
				default:
					xx = (char) (xx ^ 72);
					break;
			}
			c[i] = xx;
		}
		return new String(c).intern();
	}

	/**
	 * Constructor. Reads up to <tt>bufferLimit</tt> bytes of the input stream into memory; when
	 * the buffer is filled, the rest of the stream goes into a temporary file.
	 * 
	 * @param in1
	 *            the input stream.
	 * @throws ChainedException
	 *             if reading or writing fails.
	 */
	public TempBuffer(InputStream in1) throws ChainedException {
		int onlyFirstLime = NodePath.onlyFirst;
		buffer = new byte[bufferLimit];
		length = 0;
		try {
			// readNBytes blocks until the limit or the end of the stream is reached, so a count
			// below the limit means the whole stream is in memory.
			length = in1.readNBytes(buffer, 0, bufferLimit);
			// At exactly the limit more data may follow, so a temp file is created; for a stream
			// of exactly 10,485,760 bytes that file stays empty.
			if (length == bufferLimit) {
				tempFile = File.createTempFile(tempPrefix, null);
				// deleteOnExit removes the file at JVM exit if dispose is never called.
				tempFile.deleteOnExit();
				OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));
				for (int b = -1; (b = in1.read()) != -1;) {
					out.write(b);
					if (onlyFirstLime != 0) {
						break;
					}
				}
				out.close();
			}
		} catch (IOException e) {
			// Any read or write failure is rethrown wrapped in ChainedException.
			throw new ChainedException(e);
		}
	}

	public InputStream openStream() throws FileNotFoundException {
		return new SourceInputStream(this);
	}

	/**
	 * After dispose, getBuffer returns null, and any temp file has been deleted.
	 */
	public void dispose() {
		buffer = null;
		if (tempFile != null) {
			tempFile.delete();
		}
	}

	static File getTempFile(TempBuffer tb_p) {
		return tb_p.tempFile;
	}

	static int getLength(TempBuffer tb_p) {
		return tb_p.length;
	}

	static byte[] getBuffer(TempBuffer tb_p) {
		return tb_p.buffer;
	}
}
