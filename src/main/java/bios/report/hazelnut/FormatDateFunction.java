/*
 * Turns the first argument of an expression into formatted date text. The argument is evaluated
 * and normalized through Values.toValue, a String is parsed into a date, and a Date goes through
 * the services' date formatter. A null value yields null. Having no arguments, or ending up with a
 * value that is not a Date, raises EvalException with a message from the static table.
 */
package bios.report.hazelnut;

import java.util.Date;

/**
 * Formats a non-null value of type Date as String
 * with the currently configured format. Returns null
 * for null input values.
 *
 */
public class FormatDateFunction extends ScalarFunction {

    /**
     * Two texts: index 1 is used when the argument is missing, index 0 when the value is not a
     * date.
     */
    private static final String[] messages;

    static {
        // Each pass XORs the characters of encoded with a key that cycles every five positions,
        // interns the result and stores it. The first pass fills slot 0, the state switch then
        // moves to slot 1, and the loop ends once slot 1 is filled.
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            String value = new String(chars).intern();
            switch (state) {
                case 0:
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
            throw new EvalException(messages[1]);
         
        Object value = ((Argument)arguments.get(0)).evaluate();
        value = Values.toValue(value);
         
        if (value == null)
            return null;

        if (value instanceof String) {
            // interpret the string as a date
            value = Values.parseDate((String)value);
        }
        
        // A String reaches this branch only if Values.parseDate returned a Date; otherwise the
        // error below is thrown.
        if (value instanceof Date) {
        	return services.getDateFormatter().format((Date) value);
        }
        throw new EvalException(messages[0]);
    }
}
