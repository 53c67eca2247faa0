/*
 * Converts the first element of J to a java.util.Date. After normalization, null is returned
 * unchanged, a String is parsed with the default-locale date-time format, and a Number is read as
 * milliseconds since the epoch. An empty J, a failed parse or any other type raises
 * FormulaException with entries of the decoded message table; a parse failure appends the parser's
 * own message.
 */
package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class ToDateFunction2 extends Function {
    @Override
    public Object calculate() {
        if (J.size() == 0) {
            throw new FormulaException(errorMessages[0]);
        }
        FormulaParser f1 = (FormulaParser) J.get(0);
        Object value = f1.getValue();
        value = ValueUtil.normalize(value);
        if (value == null) {
            return value;
        }
        if (value instanceof String) {
            // A fresh formatter is made on each call, so no parser state is shared between calls.
            DateFormat df = DateFormat.getDateTimeInstance();
            try {
                return df.parse((String) value);
            } catch (ParseException ex) {
                throw new FormulaException(errorMessages[2].concat(ex.getMessage()));
            }
        }
        if (value instanceof Number) {
            // longValue drops any fraction, so 1500.9 becomes 1500 ms after the epoch.
            long milisec = ((Number) value).longValue();
            return new Date(milisec);
        }
        throw new FormulaException(errorMessages[1]);
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] errorMessages = new String[]{
            decode("")
            ,decode("")
            ,decode("")
    };

}
