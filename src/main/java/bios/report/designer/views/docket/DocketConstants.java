/*
 * Holds shared integer codes for selection kinds and modes, plus five string keys built once by
 * decoding in the static initializer.
 */
package bios.report.designer.views.docket;

public class DocketConstants {
	public static final int selectionDataSet = 1;
	public static final int selectionParameter = 2;
	public static final int selectionVariable = 3;
	public static final int selectionSubReport = 4;
	/**
	 * Mode codes reuse the values 1 to 3 of the selection codes, so compare a value only against
	 * codes of its own group.
	 */
	public static final int modeOne = 1;
	public static final int modeTwo = 2;
	public static final int modeThree = 3;
	public static final String labelKey;
	public static final String pathKey;
	public static final String nameKey;
	public static final String typeKey;
	public static final String valueKey;

	static {
		labelKey = decode("");
		pathKey = decode("");
		valueKey = decode("");
		typeKey = decode("");
		nameKey = decode("");
	}

	/**
	 * Reverses the XOR encoding of the constant texts.
	 */
	private static String decode(String encoded) {
		// Same position-mod-5 XOR scheme as the page decoders, here with keys 38, 118, 27, 101 and
		// 70.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 101;
				break;
			default:
				key = 70;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
