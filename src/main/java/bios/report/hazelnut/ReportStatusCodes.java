/*
 * Constant holder with three code strings, "0", "1" and "2", plus a label string that is built
 * once when the class loads.
 */
package bios.report.hazelnut;

public class ReportStatusCodes {
	public static final String firstCode = "0";

	public static final String secondCode = "1";

	public static final String thirdCode = "2";

	public static final String label;

	// XOR-decodes the label
	static {
		// The key cycles every five characters, and the result is interned so every use shares one
		// String instance.
		final char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 30;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		label = new String(chars).intern();
	}
}
