/*
 * Accepts null, empty, or a String that fully matches the first stored regular expression, and
 * otherwise returns the second stored string as the error message.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellEditorValidator;

final class ExpressionValidator implements ICellEditorValidator {
	public String isValid(Object value) {
		if (value == null || value.equals(""))
			return null;

		// The pattern is compiled on every call and matches() requires the whole value to match,
		// so non-String values always fail.
		if (value instanceof String
				&& java.util.regex.Pattern.compile(patterns[0])
						.matcher((String) value).matches())
			return null;

		return patterns[1];
	}

	private static final String[] patterns;

	static {
		// Both stored strings are built by XORing each character with a key picked by its position
		// mod 5.
		String[] encoded = { "", "" };
		String[] str = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5) {
				case 0:
					chars[i] ^= 22;
					break;
				case 1:
					chars[i] ^= 32;
					break;
				case 2:
					chars[i] ^= 75;
					break;
				case 3:
					chars[i] ^= 77;
					break;
				default:
					chars[i] ^= 118;
				}
			}
			str[n] = new String(chars).intern();
		}
		patterns = str;
	}
}
