/*
 * Formula function that turns its first argument into a Double. A null argument passes through
 * unchanged, and strings are parsed as decimal numbers. Other Number types are widened to Double.
 * A missing argument, an unparsable string, or a non-numeric value each raise an EvalException
 * with its own message from STRINGS.
 */
package bios.report.hazelnut;

/**
 * 숫자 변환 수식 함수
 */
public class ToNumberFunction extends ScalarFunction {

    /**
     * Index 1 is used when there are no arguments, index 2 on a parse failure, and index 0 for any
     * other non-numeric value.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
    };

    // 난독화된 문자열 복원
    private static String decode(String encoded) {
        // Same position-modulo-5 XOR scheme, but with this class's own keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Object calculate() {

        // verify argument
        if (arguments.size() == 0) {
            throw new EvalException(STRINGS[1]);
        }

        Object val = FormulaValues.toValue(((FormulaNode) arguments.get(0)).evaluate());
        if (val == null) {
            // A null argument yields null rather than an error.
            return val;
        }
        // try to parse string value
        if (val instanceof String) {
            try {
                // Parsing follows Double.parseDouble: surrounding whitespace and forms such as
                // "1e3" are accepted, while "1,000" throws.
                val = new Double(((String) val));
            } catch (NumberFormatException e) {
                throw new EvalException(STRINGS[2]);
            }
        }

        if (val instanceof Double) {
            return val;

        } else if (val instanceof Number) {
            // E.g. an Integer 7 becomes 7.0, so every non-null result is a Double.
            return new Double(((Number) val).doubleValue());
        }

        throw new EvalException(STRINGS[0]);
    }
}
