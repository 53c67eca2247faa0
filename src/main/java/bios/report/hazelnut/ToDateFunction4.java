/*
 * Formula function that takes its first argument, turns a string into a date with
 * ValueUtil.parseDate, and returns the date formatted by the shared formatter from Services.
 */
package bios.report.hazelnut;

import java.util.Date;

public class ToDateFunction4 extends Function {

    @Override
    public Object calculate() {
        // Only the first argument is read; with none, a FormulaException is thrown.
        if (arguments.size() == 0) throw new FormulaException(NO_ARGUMENTS);
        Object arg = ValueUtil.unwrap(((FormulaParser) arguments.get(0)).getValue());
        // A null value passes through as null instead of raising an error.
        if (arg == null) return arg; else {
            if (arg instanceof String) arg = ValueUtil.parseDate((String) arg);
            // A string that parseDate does not turn into a Date, or a value of any other non-date
            // type, ends in the NOT_A_DATE exception.
            if (arg instanceof Date) return Services.getFormatter().format((Date) arg); else throw new FormulaException(NOT_A_DATE);
        }
    }

    private static final String NOT_A_DATE = decode("");

    private static final String NO_ARGUMENTS = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
