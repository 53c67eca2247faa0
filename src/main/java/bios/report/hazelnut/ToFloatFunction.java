/*
 * Formula function that converts its first argument to a Float. Null passes through, strings are
 * parsed and numbers are narrowed; any other type raises a FormulaException.
 */
package bios.report.hazelnut;

public class ToFloatFunction extends Function {

    @Override
    public Object calculate() {
        if (arguments.size() == 0) throw new FormulaException(NO_ARGUMENTS);
        Object conv = ValueUtil.unwrap(((FormulaParser) arguments.get(0)).getValue());
        if (conv == null) return conv;
        // A string such as "2.5" gives 2.5f. Text that Float cannot parse becomes a
        // FormulaException rather than a NumberFormatException.
        if (conv instanceof String) try {
            return new Float((String) conv);
        } catch (NumberFormatException ex) {
            throw new FormulaException(INVALID_NUMBER);
        }
        // A Float is returned as is. A Double is narrowed from its double value, so values beyond
        // the float range become infinity.
        if (conv instanceof Float) return conv;
        if (conv instanceof Double) return new Float(((Double) conv).doubleValue());
        // Any other Number, such as Integer 3, goes through floatValue and gives 3.0f.
        if (conv instanceof Number) return new Float(((Number) conv).floatValue()); else throw new FormulaException(UNSUPPORTED_TYPE);
    }

    private static final String NO_ARGUMENTS = decode("");

    private static final String INVALID_NUMBER = decode("");

    private static final String UNSUPPORTED_TYPE = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
