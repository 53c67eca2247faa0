/*
 * Holds string constants for generated JavaScript, such as cell prefixes and function and object
 * names, and turns Java strings into JavaScript literal text. The static block fills all nine
 * public constants and the private strings table before any method runs. getJsVariable takes its
 * null result, its match patterns and its escape text from that table.
 */
package bios.report.core.model.utils;

public class OutputVariables
{
	public static final int UUID_COUNT = 20;

	public static final String PREFIX_CELL;
	public static final String PREFIX_USER_JS;

	public static final String FUNCTION_GET_ADDED_CELLS_DATA;
	public static final String FUNCTION_GET_CELLOBJ_BY_ID;
	public static final String FUNCTION_GET_CELL_DATA_BY_ID;

	public static final String OBJ_FILLIN;
	public static final String OBJ_DROPDOWN;
	public static final String OBJ_UPLOAD;
	public static final String BIOS_MARK;
	
	/**
	 * Shorthand for the four-argument form with both numeric and long flags off, so value always
	 * goes through text handling.
	 */
	public static String getJsVariable(String value, boolean isComm)
	{
		return getJsVariable(value, false, false, isComm);
	}

	/**
	 * Returns strings[1] for null input; with is_int, anything Double.parseDouble accepts, e.g.
	 * "3.5", comes back unchanged.
	 */
	public static String getJsVariable(String value, boolean is_int, boolean is_long, boolean isComm)
	{
		if (value == null)
			return strings[1];

		if (is_int)
		{
			try
			{
				// Used only as a numeric check; a parse failure falls through to text handling.
				Double.parseDouble(value);
				return value;
			}
			catch (Exception e)
			{
			}
		}

		String decorate = "";

		if (is_long)
			decorate = "";
		else
			decorate = "";
		// With isComm, strings[0] matches and line breaks become escape text from the table;
		// without it they become spaces.
		if (isComm)
		{
			// replaceAll treats strings[0] as a regular expression and gives special meaning to
			// backslash and dollar in replacement text, while the newline and carriage return
			// patterns match literally.
			value = value.replaceAll(strings[0], strings[5]).replaceAll("\n", strings[2]).replaceAll("\r", strings[4]);
			if (XMLHelper.loopGuard)
				value = value.replaceAll(strings[0], " ").replaceAll("\n", " ").replaceAll("\r", " ");
		}
		else
		{
			value = value.replaceAll(strings[0], " ").replaceAll("\n", " ").replaceAll("\r", " ");
		}

		value = decorate + value.replaceAll(decorate, strings[3] + decorate) + decorate;

		return value;
	}

	static
	{
		// decodes the public constants first, then the private string table
		String[] decoded = new String[6];
		String[] constants = new String[9];
		int i = 0;

		String encoded = "";

		// Starts at state 5: states 5 to 13 fill the constants, and 13 sets -1 so the default
		// branch fills strings[0]. States 0 to 4 then fill strings[1] to strings[5], and 4 leaves
		// the loop.
		int state = 5;
		decode:
		while (true)
		{
			int j = -1;
			int len = encoded.length();
			char[] chars = encoded.toCharArray();
			for (i = 0; len > i; i++)
			{
				// The key depends on the character position modulo 5, so position 7 uses the
				// case-2 key.
				switch (i % 5) {
				case 0:
					j = 127;
					break;
				case 1:
					j = 105;
					break;
				case 2:
					j = 81;
					break;
				case 3:
					j = 41;
					break;
				default:
					j = 24;
				}

				chars[i] = ((char)(chars[i] ^ j));
			}

			// intern makes each result the canonical pooled instance of that text.
			String decodedStr = new String(chars).intern();
			switch (state) {
			case 5:
				constants[0] = decodedStr;
				encoded = "";

				state = 6;
				break;
			case 6:
				constants[1] = decodedStr;
				encoded = "";

				state = 7;
				break;
			case 7:
				constants[2] = decodedStr;
				encoded = "";

				state = 8;
				break;
			case 8:
				constants[3] = decodedStr;
				encoded = "";

				state = 9;
				break;
			case 9:
				constants[4] = decodedStr;
				encoded = "";

				state = 10;
				break;
			case 10:
				constants[5] = decodedStr;
				encoded = "";

				state = 11;
				break;
			case 11:
				constants[6] = decodedStr;
				encoded = "";

				state = 12;
				break;
			case 12:
				constants[7] = decodedStr;
				encoded = "";

				state = 13;
				break;
			case 13:
				constants[8] = decodedStr;
				encoded = "";

				state = -1;
				break;
			case 0:
				decoded[1] = decodedStr;
				encoded = "";

				state = 1;
				break;
			case 1:
				decoded[2] = decodedStr;
				encoded = "";

				state = 2;
				break;
			case 2:
				decoded[3] = decodedStr;
				encoded = "";

				state = 3;
				break;
			case 3:
				decoded[4] = decodedStr;
				encoded = "";

				state = 4;
				break;
			case 4:
				decoded[5] = decodedStr;
				break decode;
			default:
				decoded[0] = decodedStr;
				encoded = "";

				state = 0;
			}

		}

		// The decode slots map to constant names in this order, not in declaration order.
		strings = decoded;
		FUNCTION_GET_CELLOBJ_BY_ID = constants[0];
		PREFIX_CELL = constants[1];
		FUNCTION_GET_CELL_DATA_BY_ID = constants[2];
		PREFIX_USER_JS = constants[3];
		OBJ_DROPDOWN = constants[4];
		BIOS_MARK = constants[5];
		OBJ_UPLOAD = constants[6];
		OBJ_FILLIN = constants[7];
		FUNCTION_GET_ADDED_CELLS_DATA = constants[8];
	}

	private static final String[] strings;
}
