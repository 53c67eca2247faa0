/*
 * An exception that carries a line and a column and appends them to its message. The suffix is
 * built from two label fragments around the numbers and is left out only when both numbers are
 * below 1.
 */
package bios.report.hazelnut;

public class PositionException extends Exception {

	private static final long serialVersionUID = 1L;

	private int line;

	private int column;

	public PositionException(String message, int line, int column, Throwable cause) {
		super(message + formatPosition(line, column), cause);
		this.line = line;
		this.column = column;
	}

	public PositionException(String message, int line, int column) {
		super(message + formatPosition(line, column));
		this.line = line;
		this.column = column;
	}

	public PositionException(Throwable cause, int line, int column) {
		// The cause must be non-null; a null message from it appears as the text null at the
		// start.
		super(cause.getMessage() + formatPosition(line, column), cause);
		this.line = line;
		this.column = column;
	}

	public int getColumn() {
		return column;
	}

	public int getLine() {
		return line;
	}

	private static String formatPosition(int line, int column) {
		if (line < 1 && column < 1) {
			return ""; //$NON-NLS-1$
		}

		return labels[1] + line + labels[0] + column;
	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5; the result is
	 * interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 65; break;
			case 1: key = 42; break;
			case 2: key = 123; break;
			case 3: key = 101; break;
			default: key = 98; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
