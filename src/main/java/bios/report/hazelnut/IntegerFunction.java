/*
 * Converts a numeric argument to an Integer and can write itself back as formula text. calculate
 * evaluates and normalizes the first element of J, returns null unchanged, rejects non-numbers,
 * and boxes ValueUtil.toInt with 0 passed as the second argument. toStringAt puts the argument's
 * formula string after the first decoded message. Entries 2 and 3 of the message table cover an
 * empty J and a non-number.
 */
package bios.report.hazelnut;

public class IntegerFunction extends Function {
    @Override
    public Object calculate() {
        if (J.size() == 0) {
            throw new FormulaException(errorMessages[2]);
        }
        FormulaParser f1 = (FormulaParser) J.get(0);
        Object valueObj = f1.getValue();
        valueObj = ValueUtil.normalize(valueObj);
        if (valueObj == null) {
            return valueObj;
        }
        if (!ValueUtil.isNumber(valueObj)) {
            throw new FormulaException(errorMessages[3]);
        }
        return new Integer(ValueUtil.toInt(valueObj, new Integer(0)));
    }

    @Override
    public String toStringAt(int forStringFlag) {
        if (J.size() == 0) {
            throw new FormulaException(errorMessages[2]);
        }
        FormulaParser formulaParser = (FormulaParser) J.get(0);
        // The empty-J check runs first, so with no argument that error wins even when
        // forStringFlag is 0.
        if (forStringFlag == 0) {
            throw new FormulaException(errorMessages[1]);
        }
        return errorMessages[0] + formulaParser.toFormulaString(forStringFlag) + "";
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 79;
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
            ,decode("")
    };

}
