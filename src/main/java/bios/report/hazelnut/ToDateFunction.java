/*
 * Converts the first argument of an expression to a Date. After evaluation and Values.toValue,
 * null is returned as is. A String is parsed with the default-locale date format. A Number is
 * taken as a day count added to a reference date, which is parsed from messages[0] with that same
 * format. Parse failures become an EvalException carrying messages[1] followed by the parser's
 * message. Having no arguments, or a value of any other type, also raises EvalException.
 */
package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * The to date function
 *
 */
public class ToDateFunction extends ScalarFunction {

    /**
     * Four texts: 0 is the reference date text, 1 the parse-error prefix, 2 the missing-argument
     * error, and 3 the unsupported-type error.
     */
    private static final String[] messages;

    static {
        // Four passes fill slots 0 to 3 as state steps from -1 to 2. Each pass XORs the encoded
        // characters with the five-key cycle and interns the result, and the pass for slot 3
        // breaks out of the loop.
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            String value = new String(chars).intern();
            switch (state) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        messages = decoded;
    }

    @Override
    public Object calculate() {
        if (arguments.size() == 0)
            throw new EvalException(messages[2]);

        Object value = ((Argument)arguments.get(0)).evaluate();
        value = Values.toValue(value);

        if (value == null)
            return value;

        if (value instanceof String) {
            // interpret the string containing a date. The format depends on the
            // current locale.
            DateFormat fmt = DateFormat.getDateInstance();
            try {
                Date result = fmt.parse((String)value);
                return result;
            } catch (ParseException e) {
                throw new EvalException(messages[1].concat(e.getMessage()), e);
            }
        } else if (value instanceof Number) {
            // interpret the number as days added to a parsed reference date
            DateFormat fmt = DateFormat.getDateInstance();
            try {
                long baseTime;
                // The reference date is parsed with the default locale's format, so a failure here
                // is reported with the same parse-error prefix as a bad input string.
                baseTime = fmt.parse(messages[0]).getTime();
                // Days become milliseconds: for example, 3 adds 3 * 86,400,000 = 259,200,000 ms,
                // and negative numbers move the date backwards.
                baseTime += (Values.toLong(value) * 24L * 3600L * 1000L);
                return new Date(baseTime);
            } catch (ParseException e) {
                throw new EvalException(messages[1].concat(e.getMessage()), e);
            }
        }
        // nothing else is allowed
        throw new EvalException(messages[3]);
    }

}
