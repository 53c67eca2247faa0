/*
 * Formula function that returns the first argument's value if it is not null, otherwise the
 * second's. Both values are unwrapped through ValueUtil before the test.
 */
package bios.report.hazelnut;

public class FirstOperandsFunction extends Function {

    @Override
    public Object calculate() {
        // At least two arguments are required, and any beyond the second are never read.
        if (arguments.size() < 2) throw new FormulaException(TOO_FEW_ARGUMENTS);
        FormulaParser exp1 = (FormulaParser) arguments.get(0);
        if (exp1 == null) throw new FormulaException(NULL_FIRST_ARGUMENT); else {
            Object value1 = ValueUtil.unwrap(exp1.getValue());
            // For values (3, 5) the result is 3. For (null, 5) the second expression is evaluated
            // and 5 is returned, so the second is evaluated only when the first yields null.
            if (value1 != null) return value1; else {
                FormulaParser exp2 = (FormulaParser) arguments.get(1);
                // A null second expression returns null rather than throwing, unlike a null first
                // one.
                if (exp2 == null) return null; else return ValueUtil.unwrap(exp2.getValue());
            }
        }
    }

    private static final String TOO_FEW_ARGUMENTS = decode("");

    private static final String NULL_FIRST_ARGUMENT = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
