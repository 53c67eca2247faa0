/*
 * Holds six fixed single-digit string codes from "0" to "5" and one more code computed when the
 * class is initialised.
 */
package bios.report.hazelnut;

public class StateCodes {
    public static final String CODE_A = "0";
    public static final String CODE_B = "1";
    public static final String CODE_C = "2";
    public static final String CODE_D = "3";
    public static final String CODE_E = "4";
    public static final String CODE_F = "5";
    /**
     * It is assigned only in the static block, so it is not a compile-time constant; CODE_A to
     * CODE_F are inlined into callers, but this value is read at run time.
     */
    public static final String CODE_G;

    static {
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 102;
            }
            chars[pos] = (char)(chars[pos] ^ key);
        }
        CODE_G = (new String(chars)).intern();
    }
}
