/*
 * Turns a numeric formula argument into a one-character string: the first element of J is
 * evaluated, normalized and cast to a char, so a value of 65 yields "A". A null value passes
 * straight through as null, while an empty J or a non-numeric value raises FormulaException with
 * an entry of the decoded message table.
 */
package bios.report.hazelnut;

public class CharFromCodeFunction extends Function {
    public static final String LABEL_ONE = decode("");
    public static final String LABEL_TWO = decode("");

    @Override
    public Object calculate() {
        if (J.size() == 0) {
            throw new FormulaException(errorMessages[1]);
        }
        FormulaParser f1 = (FormulaParser) J.get(0);
        Object valueObj = f1.getValue();
        valueObj = ValueUtil.normalize(valueObj);
        if (valueObj == null) {
            return valueObj;
        }
        if (!ValueUtil.isNumber(valueObj)) {
            throw new FormulaException(errorMessages[0]);
        }
        char[] charArray = new char[1];
        // The narrowing cast keeps only the low 16 bits of the integral part, and the
        // single-element array then becomes the result string.
        charArray[0] = (char) ValueUtil.numericValue(valueObj);
        return new String(charArray);
    }

    // 문자열 표의 XOR 마스크를 푼다.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * decode reads no static field, so the labels declared above can call it before this table is
     * initialized.
     */
    private static final String[] errorMessages = new String[]{
            decode("")
            ,decode("")
    };

}
