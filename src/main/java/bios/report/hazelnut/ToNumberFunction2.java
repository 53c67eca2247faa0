/*
 * Converts the first argument to a number. A missing argument raises messages[0]. A null value is
 * returned as null, and a Number is returned unchanged. A String is returned as the parsed result
 * when ValueUtil.parse yields a number. Anything else raises messages[1].
 */
package bios.report.hazelnut;

public class ToNumberFunction2 extends Function {

    @Override
    public Object calculate() {
        if (arguments.size() == 0)
            throw new FormulaException(messages[0]);

        FormulaParser argument = (FormulaParser)arguments.get(0);
        Object value = ValueUtil.unwrap(argument.evaluate());

        if (value == null)
            return value;

        // A string whose parse result is not a number does not return here; it is still a String,
        // so it reaches the final error.
        if (value instanceof String) {
            Object parsed = ValueUtil.parse((String) value);

            // Example: "12" is returned as the parsed number, not as the original string.
            if (ValueUtil.isNumber(parsed))
                return parsed;
        }
        // No conversion to another numeric type is made.
        if (value instanceof Number)
            return value;

        throw new FormulaException(messages[1]);
    }


    private static final String[] messages = new String[2];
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
                    break decode;
                default:
                    mapper[m] = build(s);
                    mapper = messages;
                    m = 1;
                    s = "";
                    i = 0;
            }
        }
    }

    // XOR-decodes one entry of the message table
    private static String build(String s) {
        char[] c = s.toCharArray();
        for (int j = 0, n = c.length; j < n; j++)
            c[j] ^= (((j % 5) == 0) ? 46 : ((j % 5) == 1) ? 69 : ((j % 5) == 2) ? 94 : ((j % 5) == 3) ? 54 : 77);
        return new String(c).intern();
    }
}
