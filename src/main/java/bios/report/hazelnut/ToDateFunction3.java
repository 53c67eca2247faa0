/*
 * Formula function that turns its first argument into a date. A null argument passes through
 * unchanged, and strings are first parsed with FormulaValues.parseDate. Dates are then handed to
 * the context's date converter, while any other value raises an EvalException built from STRINGS.
 */
package bios.report.hazelnut;

import java.util.Date;

/**
 * 날짜 변환 수식 함수
 */
public class ToDateFunction3 extends ScalarFunction {

    /**
     * Index 0 is the message for a missing argument and index 1 for a value that cannot become a
     * date.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
    };

    // 난독화된 문자열 복원
    private static String decode(String encoded) {
        // Same position-modulo-5 XOR scheme as in ExcelReportWriter, but with its own keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Object calculate() {

        // verify arguments
        if (arguments.size() == 0) {
            throw new EvalException(STRINGS[0]);
        }

        Object val = FormulaValues.toValue(((FormulaNode) arguments.get(0)).evaluate());
        // A null argument yields null rather than an error.
        if (val == null) { return val; }
        // 문자열은 날짜로 변환
        if (val instanceof String) {
            // If parsing returns anything other than a Date, the check below fails and the final
            // exception is thrown.
            val = FormulaValues.parseDate(((String) val));
        }

        if (val instanceof Date) {
            // The result is whatever the context's converter returns, not necessarily the Date
            // itself.
            return context.getDateConverter().convert((Date) val);
        }

        throw new EvalException(STRINGS[1]);
    }
}
