/*
 * Static logging helpers: the four level methods have empty bodies, and appendLine adds one line
 * to a file at a fixed path.
 */
package bios.report.hazelnut;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Messages {
	
	// Stored XOR-masked and unmasked when the class is loaded.
	private static final String logPath = decode("");

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 37;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public static void logTrace(String msg) {
	}

	public static synchronized void logInfoSync(String string) {
	}

	public static synchronized void logDebugSync(String string) {
	}

	public static void logWarn(String string) {
	}
	
	/**
	 * Opens the file in append mode on each call, writes the line plus a newline using the
	 * platform default charset, and closes it; an I/O failure prints its stack trace and is not
	 * passed on to the caller.
	 */
	public static void appendLine(String line) {
		 FileOutputStream out;
		try {
			out = new FileOutputStream(logPath,true);
			 out.write((line+"\n").getBytes());
			 out.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
