/*
 * RandomAccessFile subclass that reads a file line by line, either through a reader opened in
 * charset or through the inherited readLine, depending on CsvUtils.isNullKeyword(charset). In the
 * reader path, offset holds the byte position for the next read: each call reopens the file there
 * and then moves offset forward. seek keeps offset and the inherited file pointer equal, so the
 * two paths share one position.
 */
package bios.report.core.jdbc.csv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class CsvLineReader extends RandomAccessFile {

	private String path = null;
	private String charset = null;
	private long offset = 0L;
	private static final String accessMode;

	public CsvLineReader(String name, String charset)
			throws FileNotFoundException, UnsupportedEncodingException {
		super(name, accessMode);
		// A null charset leaves the field null.
		if (charset != null)
			this.charset = charset;
		this.path = name;
	}

	public String readTextLine() throws IOException {
		String s = null;
		if (CsvUtils.isNullKeyword(charset)) {
			FileInputStream fis = new FileInputStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					fis, charset));
			// The channel is positioned before the first read, while the BufferedReader still
			// holds no data, so reading starts at offset.
			fis.getChannel().position(offset);
			s = reader.readLine();
			// If the first line read is empty, one more line is read in its place.
			if (s != null && s.equals(""))
				s = reader.readLine();
			// offset moves forward by the length in bytes of the returned text in charset; at end
			// of file it moves by 0.
			int bytesLen = (s != null) ? s.getBytes(charset).length : 0;
			offset += bytesLen;
			// Keeps the inherited file pointer at the same place as offset.
			super.seek(offset);
			reader.close();
			fis.close();
		} else {
			s = super.readLine();
		}
		return s;
	}

	@Override
	public void seek(long pos) throws IOException {
		super.seek(pos);
		// Setting offset to pos makes the next charset read start at the new position.
		offset = pos;
	}

	// Reverses the XOR masking of the stored string constant.
	private static String decode(String s) {
		// Each char is XORed with a key that repeats every five positions, so applying the
		// function twice gives back the input.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 99;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	static {
		// accessMode is assigned during class initialization, before any constructor passes it to
		// super.
		accessMode = decode("");
	}
}
