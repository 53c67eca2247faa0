/*
 * Converts the first argument of a scalar function call to a Long. The value is first resolved
 * through Values.resolve. A null value passes through unchanged, a String is parsed, a Long is
 * returned as is, and any other Number is converted with longValue; every other type raises
 * EvalException. Arguments after the first are ignored.
 */
package bios.report.hazelnut;

public class ToLongFunction extends ScalarFunction {
    private static final String[] STRINGS = new String[3];

    static {
        int i = -1;
        String tmpStr = "";
        String[] currArray = STRINGS;
        int currIdx = 0;
        while (true) {
            char[] tmpCharArray = tmpStr.toCharArray();
            char[] charArray = tmpCharArray;
            int k = 0;
            int charArrayLen = tmpCharArray.length;
            while (k < charArrayLen) {
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 69 : k % 5 == 1 ? 3 : k % 5 == 2 ? 22 : k % 5 == 3 ? 84 : 48));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 2;
                tmpStr = "";
                i = 1;
                continue;
            } else if (i == 1) {
                currArray[currIdx] = internStr;
                break;
            } else {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 1;
                tmpStr = "";
                i = 0;
                continue;
            }
        }
    }

    public Object calculate() {
        // With no arguments, an EvalException carrying STRINGS[2] is raised before any argument is
        // read.
        if (arguments.size() == 0) {
            throw new EvalException(STRINGS[2]);
        }

        Object value = Values.resolve(((ArgumentNode) arguments.get(0)).getValue());
        if (value == null) {
            return value;
        } else if (value instanceof String) {
            try {
                // Parsing follows Long's rules: "42" gives 42, while "4.2" or " 42" throw
                // NumberFormatException, which is rethrown as an EvalException.
                return new Long((String) value);
            } catch (NumberFormatException e) {
                throw new EvalException(STRINGS[0]);
            }
        } else if (value instanceof Long) {
            return value;
        } else if (value instanceof Number) {
            // Fractions are truncated toward zero, so a Double of 3.9 becomes 3 and -3.9 becomes
            // -3; values out of the long range follow Java's narrowing rules.
            return new Long(((Number) value).longValue());
        } else {
            throw new EvalException(STRINGS[1]);
        }
    }

}
