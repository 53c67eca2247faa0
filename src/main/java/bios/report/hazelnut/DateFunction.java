/*
 * Formats the first argument as a date. The argument is evaluated and unwrapped, and null passes
 * straight through. A String is first parsed into a Date, and a Date is then formatted by the
 * formatter from Services. Any other value, or a string that does not parse, raises a
 * FormulaException built from the four-entry messages table.
 */
package bios.report.hazelnut;

import java.util.Date;

public class DateFunction extends Function {

    @Override
    public Object calculate() {
		// At least one argument is required; any arguments after the first are never read.
		if (arguments.size() == 0)
			throw new FormulaException(messages[2]);
		FormulaParser argument = (FormulaParser)arguments.get(0);
		Object value = ValueUtil.unwrap(argument.evaluate());
		// A null value yields null rather than an error.
		if (value == null)
			return value;
		if (value instanceof String) {
			value = ValueUtil.parseDate((String)value);
			// When parsing does not give a Date, the error text places whatever parseDate returned
			// between messages[0] and messages[3].
			if (!(value instanceof Date))
				throw new FormulaException(messages[0] + value + messages[3]);
		}
		// Covers both a Date argument and a string that parsed into one.
		if (value instanceof Date)
			return Services.formatter().formatDate((Date)value);
		throw new FormulaException(messages[1]);
	}
    

    private static final String[] messages = new String[4];
    static {
        String[] mapper = messages;
        int m = 0;
        String s = "";
        int i = -1;
        decode:
        while (true) {
            switch (i) {
                case 0:
                    mapper[m] = build(s);
                    m = 2;
                    s = "";
                    i = 1;
                    break;
                case 1:
                    mapper[m] = build(s);
                    m = 3;
                    s = "";
                    i = 2;
                    break;
                case 2:
                    mapper[m] = build(s);
                    break decode;
                default:
                    mapper[m] = build(s);
                    mapper = messages;
                    m = 1;
                    s = "";
                    i = 0;
                    break;
            }
		}
    }

    // XOR-decodes one entry of the message table
    private static String build(String s) {
        char[] c = s.toCharArray();
        for (int j = 0, n = c.length; j < n; j++)
            c[j] ^= (((j % 5) == 0) ? 114 : ((j % 5) == 1) ? 76 : ((j % 5) == 2) ? 89 : ((j % 5) == 3) ? 100 : 21);
        return new String(c).intern();
    }
}
