/*
 * Scalar function that formats its first argument as a date, using the formats from settings. The
 * argument is resolved first, and a null gives null. A String is parsed with Values.parseDate, and
 * a Date is formatted and wrapped with Values.toValue. Any other value raises EvalException. The
 * static block sets the two public pattern constants as well as the messages.
 */
package bios.report.hazelnut;

import java.util.Date;

/**
 * Function to format date values.
 */
public class DateFormatFunction extends ScalarFunction {

	public static final String dateFormatPattern;

	public static final String timeFormatPattern;

	@Override
	public Object calculate() {
		// Only the first argument is read, and any extra ones are ignored.
		if (arguments.size() == 0)
			throw new EvalException(messages[0]);
		Object arg = ((Argument) arguments.get(0)).getValue();
		arg = Values.resolve(arg);
		if (arg == null)
			return null;
		if (arg instanceof String)
			arg = Values.parseDate((String) arg);
		// A String whose parse result is not a Date ends up in the else branch and throws.
		if (arg instanceof Date)
			return Values.toValue(settings.getFormats().formatDate((Date) arg));
		else
			throw new EvalException(messages[1]);
	}

	private static final String[] messages;
	static {
		String[] strings = new String[2];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		// Passes run in this order: state 1 sets the date pattern, state 2 the time pattern, state
		// -1 fills messages slot 0, and state 0 fills slot 1 and ends the loop.
		int state = 1;
		String dateFormat = null;
		String timeFormat = null;
		while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 81;
					break;
				}
				chars[pos] = (char) (c ^ key);
			}
			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
				target[index] = decoded;
				messages = strings;
				break;
			case 1:
				dateFormat = decoded;
				encoded = "";
				state = 2;
				continue;
			case 2:
				timeFormat = decoded;
				encoded = "";
				state = -1;
				continue;
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				state = 0;
				continue;
			}
			break;
		}
		dateFormatPattern = dateFormat;
		timeFormatPattern = timeFormat;
	}
}
