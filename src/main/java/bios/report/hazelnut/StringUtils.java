/*
 * Helpers for unescaping field text, building and testing open and close prefixes, and comparing
 * objects when either may be null. All constants are decoded once in the static initializer by
 * XORing each char with a key picked by its position modulo 5.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

	public static final String openPrefix;

	public static final String closePrefix;

	private static final String blankOne = "", blankTwo = "";

	private static final String escapedQuote;

	private static final String delimiter;

	private static final String[] strings;

	static {
		delimiter = decode("");
		escapedQuote = decode("");
		closePrefix = decode("");
		openPrefix = decode("");
		String[] s = new String[3];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		strings = s;
	}

	private StringUtils() {
		// utility class, prevent creation of instances
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static String unescapeField(String field) {
		// Null is returned as is; the early exits below also return the input unchanged.
		if (field == null || field.equals(blankOne))
			return field;

		if (field.indexOf(strings[0]) == -1)
			return field;

		if (field.indexOf(strings[1]) != -1) {
			return field;
		}

		// escapedQuote is swapped for strings[2] before splitting; fewer than two tokens returns
		// the original field.
		String[] tokens = field.replaceAll(escapedQuote, strings[2]).split(blankOne);
		if (tokens.length <= 1)
			return field;
		List<String> list = new ArrayList<String>();
		list.add(tokens[0]);
		for (int i = 1; i < tokens.length; i++) {
			// A strings[0] token is kept when it follows blankOne, strings[0] or delimiter; after
			// anything else it removes the previous token and is itself dropped.
			if (tokens[i].equals(strings[0])) {
				if (list.size() > 0) {
					final String last = list.get(list.size() - 1);
					if (last.equals(blankOne) || last.equals(strings[0])
							|| last.equals(delimiter)) {
						list.add(tokens[i]);
					} else
						list.remove(list.size() - 1);
				} else
					list.add(tokens[i]);
			} else {
				list.add(tokens[i]);
			}
		}
		if (list.isEmpty())
			return field;
		StringBuffer buffer = new StringBuffer(blankOne);
		if (list.get(0).equals(blankOne)
				&& !list.get(1).equals(delimiter)) {
			buffer.append(blankOne);
		} else {
			buffer.append(list.get(0));
		}
		// Each delimiter entry is written back as escapedQuote; every other entry is appended
		// after blankOne.
		for (int i = 1; i <= list.size() - 1; i++) {
			if (list.get(i).equals(delimiter)) {
				buffer.append(escapedQuote);
			} else
				buffer.append(blankOne).append(list.get(i));
		}
		field = buffer.toString();
		return field;
	}

	static String openPrefixWith(int s) {
		// The int is appended in decimal, so 12 gives openPrefix followed by 12.
		return openPrefix + s;
	}

	static String getClosePrefix() {
		return closePrefix;
	}

	static boolean startsWithPrefix(String aString) {
		if (aString == null) {
			return false;
		} else {
			// Returns true if either prefix starts the string; null gives false.
			return aString.startsWith(openPrefix) || aString.startsWith(closePrefix);
		}
	}

	/**
	 * Compares two objects like equals, but it is save to pass null as args.
	 */
	public static boolean equalsNullSafe(Object objectA, Object objectB) {
		// Both null is true and exactly one null is false; otherwise objectA.equals decides.
		if (objectA == null && objectB == null)
			return true;
		if (objectA != null && objectB == null)
			return false;
		if (objectA == null && objectB != null)
			return false;
		return objectA.equals(objectB);
	}
}
