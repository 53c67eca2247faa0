/*
 * Lower-cases the first argument of a scalar function call after resolving it with Values.resolve.
 * A null value passes through unchanged, a non-String raises EvalException, and a String is
 * converted with String.toLowerCase, which uses the default locale.
 */
package bios.report.hazelnut;

public class ToLowerCaseFunction extends ScalarFunction {
    private static final String[] STRINGS = new String[2];

    static {
        // Step -1 fills slot 0, then step 0 fills slot 1 and ends the loop.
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
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 20 : k % 5 == 1 ? 18 : k % 5 == 2 ? 22 : k % 5 == 3 ? 7 : 70));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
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

    public Object calculate() {
        // An empty argument list is rejected before the first argument is fetched.
        if (arguments.size() == 0) {
            throw new EvalException(STRINGS[0]);
        }

        Object objStr = Values.resolve(((ArgumentNode) arguments.get(0)).getValue());
        if (objStr == null) {
            return objStr;
        } else if (!(objStr instanceof String)) {
            throw new EvalException(STRINGS[1]);
        } else {
            // Because the default locale is used, the result can vary by locale; under a Turkish
            // locale, for example, "I" maps to a dotless i.
            return ((String) objStr).toLowerCase();
        }
    }
}
