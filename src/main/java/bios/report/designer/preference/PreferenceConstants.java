/*
 * Holds preference strings as public static final constants: 26 of the 28 are assigned once in the
 * static initializer from the result of decode, and PREFERENCE_03 and PREFERENCE_27 are
 * compile-time literals, which javac copies into any class that reads them.
 */
package bios.report.designer.preference;

public class PreferenceConstants {
	public static final String PREFERENCE_01;
	public static final String PREFERENCE_02;
	public static final String PREFERENCE_03 = "";
	public static final String PREFERENCE_04;
	public static final String PREFERENCE_05;
	public static final String PREFERENCE_06;
	public static final String PREFERENCE_07;
	public static final String PREFERENCE_08;
	public static final String PREFERENCE_09;
	public static final String PREFERENCE_10;
	public static final String PREFERENCE_11;
	public static final String PREFERENCE_12;
	public static final String PREFERENCE_13;
	public static final String PREFERENCE_14;
	public static final String PREFERENCE_15;
	public static final String PREFERENCE_16;
	public static final String PREFERENCE_17;
	public static final String PREFERENCE_18;
	public static final String PREFERENCE_19;
	public static final String PREFERENCE_20;
	public static final String PREFERENCE_21;
	public static final String PREFERENCE_22;
	public static final String PREFERENCE_23;
	public static final String PREFERENCE_24;
	public static final String PREFERENCE_25;
	public static final String PREFERENCE_26;
	public static final String PREFERENCE_27 = "";
	public static final String PREFERENCE_28;

	static {
		PREFERENCE_28 = decode("");
		PREFERENCE_05 = decode("");
		PREFERENCE_20 = decode("");
		PREFERENCE_11 = decode("");
		PREFERENCE_06 = decode("");
		PREFERENCE_17 = decode("");
		PREFERENCE_19 = decode("");
		PREFERENCE_18 = decode("");
		PREFERENCE_01 = decode("");
		PREFERENCE_24 = decode("");
		PREFERENCE_12 = decode("");
		PREFERENCE_16 = decode("");
		PREFERENCE_21 = decode("");
		PREFERENCE_15 = decode("");
		PREFERENCE_26 = decode("");
		PREFERENCE_14 = decode("");
		PREFERENCE_08 = decode("");
		PREFERENCE_04 = decode("");
		PREFERENCE_22 = decode("");
		PREFERENCE_09 = decode("");
		PREFERENCE_02 = decode("");
		PREFERENCE_25 = decode("");
		PREFERENCE_13 = decode("");
		PREFERENCE_10 = decode("");
		PREFERENCE_23 = decode("");
		PREFERENCE_07 = decode("");
	}

	/** Reverses the XOR encoding of the string table and interns the result. */
	private static String decode(String encoded) {
		// The key cycles through five values by position: index 7 gives 7 % 5 = 2, so key 107. XOR
		// is its own inverse, so running the same routine on its own output returns the original
		// text.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 59;
				break;
			}
			// Every key is below 128, so only the low seven bits of a char can change and the
			// result always fits back into a char.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal results share one String instance, so identity comparisons against
		// these constants also match.
		return new String(chars).intern();
	}

	/**
	 * A private constructor keeps the class from being instantiated, since it only holds
	 * constants.
	 */
	private PreferenceConstants() {
	}

}
