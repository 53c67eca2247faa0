/*
 * Formats a date argument as text through the shared Services instance. The first element of J is
 * evaluated and normalized; null is returned unchanged, a String is first converted with
 * ValueUtil.toDate, and only a Date reaches formatDate. An empty J and every value that is not a
 * Date after that step raise FormulaException with entries of the decoded message table.
 */
package bios.report.hazelnut;

import java.util.Date;

public class DateToStringFunction extends Function {
    @Override
    public Object calculate() {
        if (J.size() == 0) {
            throw new FormulaException(errorMessages[1]);
        }
        FormulaParser f1 = (FormulaParser) J.get(0);
        Object value = f1.getValue();
        value = ValueUtil.normalize(value);
        if (value == null) {
            return value;
        }
        if (value instanceof String)
            value = ValueUtil.toDate((String) value);
        if (value instanceof Date) {
            return Services.getInstance().formatDate((Date) value);
        }
        // Reached by non-string, non-date values and by strings that toDate did not turn into a
        // Date.
        throw new FormulaException(errorMessages[0]);
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] errorMessages = new String[]{
            decode("")
            ,decode("")
    };

}
