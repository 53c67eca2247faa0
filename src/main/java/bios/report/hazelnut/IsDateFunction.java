/*
 * Formula function that reports whether its first argument, which must evaluate to a string,
 * parses as a date with the default-locale DateFormat. A parse failure gives Boolean.FALSE rather
 * than an error.
 */
package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.ParseException;

public class IsDateFunction extends Function {

	private static final String[] messages;

	@Override
	public Object calculate() {
		if (arguments.size() == 0) {
			throw new FormulaException(messages[1]);
		}
		FormulaParser parser = (FormulaParser) arguments.get(0);
		Object value = ValueUtil.resolve(parser
				.evaluate());
		// A null result is rejected here as well, since instanceof is false for null.
		if (!(value instanceof String)) {
			throw new FormulaException(messages[0]);
		}
		// DateFormat.parse(String) needs only the start of the text to form a date, so a string
		// with trailing text can still give TRUE.
		DateFormat format = DateFormat.getDateInstance();
		try {
			format.parse((String) value);
			return Boolean.TRUE;
		} catch (ParseException e) {
		}
		return Boolean.FALSE;
	}

	// decodes the XOR-masked messages
	static {
		messages = new String[] { decode(""), decode("") };
	}

	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
