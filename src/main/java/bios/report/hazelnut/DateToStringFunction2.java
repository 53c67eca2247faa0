/*
 * Formula function that evaluates its first argument and formats the resulting date as text
 * through the services' date converter. A null value is returned unchanged, and a string is first
 * converted with ValueUtil.toDate. Anything that is still not a Date after that raises a
 * FormulaException.
 */
package bios.report.hazelnut;

import java.util.Date;

public class DateToStringFunction2 extends Function {

	private static final String[] messages;

	@Override
	public Object calculate() {
		// Only the first argument is used, and any extra ones are ignored.
		if (arguments.size() == 0) {
			throw new FormulaException(messages[1]);
		}
		FormulaParser parser = (FormulaParser) arguments.get(0);
		Object date = ValueUtil.resolve(parser
				.evaluate());
		if (date == null) {
			return date;
		}
		if ((date instanceof String)) {
			date = ValueUtil.toDate((String) date);
		}
		if ((date instanceof Date)) {
			return ValueUtil.valueOf(services.getDateConverter().convert((Date) date));
		}
		throw new FormulaException(messages[0]);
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
				key = 90;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
