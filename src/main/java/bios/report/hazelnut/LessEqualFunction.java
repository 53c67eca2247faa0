/*
 * Evaluates a less-or-equal comparison between the two sub-expressions held in the inherited left
 * and right fields, returning Boolean.TRUE when Values.compare ranks the left result at or below
 * the right one. The static block fills the message and operator texts in STRINGS once, at class
 * load. Both calculate and format check both operands before using them, and format rebuilds the
 * expression text by placing the operator text between the operands' own formatted texts.
 */
package bios.report.hazelnut;

public class LessEqualFunction extends Expression {
    private static final String[] STRINGS = new String[3];

    static {
        // i is a step counter: -1 writes slot 0, 0 writes slot 1, and 1 writes slot 2 and ends the
        // loop, so all three slots are set when class loading finishes.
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
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the key sequence repeats every five characters.
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 51 : k % 5 == 1 ? 3 : k % 5 == 2 ? 75 : k % 5 == 3 ? 123 : 20));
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

    public LessEqualFunction() {
        priority = 8;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public Object calculate() {
        if (left == null) {
            // The left operand is checked first, so when both operands are missing the error
            // carries the STRINGS[2] message.
            throw new EvalException(STRINGS[2]);
        }
        if (right == null) {
            throw new EvalException(STRINGS[1]);
        }
        // A compare result of zero or below means left sorts before or equal to right; for
        // example, a result of 0 for equal values yields TRUE.
        if (Values.compare(left.calculate(), right.calculate()) <= 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public String format(int maxLevel) {
        if (left == null) {
            throw new EvalException(STRINGS[2]);
        }
        if (right == null) {
            throw new EvalException(STRINGS[1]);
        }
        return "" + left.format(maxLevel) + STRINGS[0] + right.format(maxLevel) + "";
    }

}
