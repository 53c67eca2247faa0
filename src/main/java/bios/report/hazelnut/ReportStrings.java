/*
 * Holds sixteen public string constants, each assigned exactly once by the static initializer when
 * the class first loads. Other classes read them as ReportStrings fields. The declaration order
 * differs from the assignment order. flag is a public mutable static that is not read here.
 */
package bios.report.hazelnut;

public class ReportStrings {
	
	public static final String EIGHTH_TEXT;
	public static final String FIFTEENTH_TEXT;
	public static final String TENTH_TEXT;
	public static final String TWELFTH_TEXT;
	public static final String FOURTH_TEXT;
	public static final String FIFTH_TEXT;
	public static final String SIXTH_TEXT;
	public static final String ELEVENTH_TEXT;
	public static final String FIRST_TEXT;
	public static final String NINTH_TEXT;
	public static final String THIRTEENTH_TEXT;
	public static final String SECOND_TEXT;
	public static final String FOURTEENTH_TEXT;
	public static final String SIXTEENTH_TEXT;
	public static final String THIRD_TEXT;
	public static final String SEVENTH_TEXT;
	public static boolean flag;
	static {
		// The texts are decoded one after another in this order.
		FIRST_TEXT = decode("");
		SECOND_TEXT = decode("");
		THIRD_TEXT = decode("");
		FOURTH_TEXT = decode("");
		FIFTH_TEXT = decode("");
		SIXTH_TEXT = decode("");
		SEVENTH_TEXT = decode("");
		EIGHTH_TEXT = decode("");
		NINTH_TEXT = decode("");
		TENTH_TEXT = decode("");
		ELEVENTH_TEXT = decode("");
		TWELFTH_TEXT = decode("");
		THIRTEENTH_TEXT = decode("");
		FOURTEENTH_TEXT = decode("");
		FIFTEENTH_TEXT = decode("");
		SIXTEENTH_TEXT = decode("");
	}
	// Decodes an XOR-masked string.
	private static String decode(String buffer) {
		// Position i uses keyForPos(i), so positions 0, 5, 10 and so on share one key; the result
		// is interned.
		char[] chars = buffer.toCharArray();
		int i = 0;
		int len = chars.length;
		while (i<len) {
			chars[i] = (char)((int) chars[i] ^ keyForPos(i));
			len = chars.length;
			i++;
		}
		String str = new String(chars);
		return str.intern();
	}
	/**
	 * For a non-negative pos, pos % 5 always hits a case; a negative pos falls through to the
	 * final return.
	 */
	private static int keyForPos(int pos) {
		switch(pos % 5) {
			case 0:
				
				return 44;
			case 1:
				return 75;
			case 2:
				return 126;
			case 3:
				return 125;
			case 4:
				return 88;
		}
		return 88;
	} 
}
