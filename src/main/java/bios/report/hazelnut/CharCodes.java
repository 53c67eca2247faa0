package bios.report.hazelnut;

/**
 * Character tests of the Data Matrix high-level encoder.
 */
final class CharCodes {

    private CharCodes() {
    }

    static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    static boolean isExtendedASCII(char ch) {
        return ch >= 128 && ch <= 255;
    }

    /** The number of digits in a row from <code>startpos</code> on. */
    static int determineConsecutiveDigitCount(CharSequence msg, int startpos) {
        int count = 0;
        int idx = startpos;
        while (idx < msg.length() && isDigit(msg.charAt(idx))) {
            count++;
            idx++;
        }
        return count;
    }

    /**
     * The mode to go on with from <code>startpos</code>. The only mode encoder
     * here is {@link NumericPairCodec}, so the current mode is kept.
     */
    static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
        return currentMode;
    }
}
