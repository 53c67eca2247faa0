/*
 * Greater-than node of an expression tree: calculate evaluates both operands, compares them with
 * ValueUtil.compare and answers Boolean.TRUE only for a positive result, so equal or smaller left
 * values give FALSE. format rebuilds text from both operands' own format output with the same
 * flag. Both methods fail with FormulaException when either operand is missing, checking left
 * first.
 */
package bios.report.hazelnut;

public class GreaterThanFunction extends Expression {
    public GreaterThanFunction() {
        priority = 8;
    }

    @Override
    public boolean isConstant() {
        // Reports true regardless of the operands.
        return true;
    }

    @Override
    public Object calculate() {
        if (left == null) {
            throw new FormulaException(errorMessages[0]);
        }
        if (right == null) {
            throw new FormulaException(errorMessages[1]);
        }
        // Both sides are evaluated, left before right, on every call; nothing is cached.
        int res = ValueUtil.compare(left.calculate(), right.calculate());
        if (res > 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public String format(int forStringFlag) {
        if (left == null) {
            throw new FormulaException(errorMessages[0]);
        }
        if (right == null) {
            throw new FormulaException(errorMessages[1]);
        }
        return "" + left.format(forStringFlag) + "" + right.format(forStringFlag) + "";
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 93;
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
