package bios.report.hazelnut;

/**
 * Scanning helpers for formula and template texts: the end of a bracketed or
 * quoted part (quoted parts are skipped while counting brackets), a quote-aware
 * replace, and reading a number at a position.
 */
public final class BracketScanner {

    private BracketScanner() {
    }

    /** Index of the quote closing the one at <code>start</code>, or -1. */
    public static int findQuoteEnd(String s, int start) {
        char quote = s.charAt(start);
        for (int i = start + 1; i < s.length(); i++) {
            if (s.charAt(i) == quote)
                return i;
        }
        return -1;
    }

    /** Index of the bracket (or quote) closing the one at <code>start</code>, or -1. */
    public static int findClosing(String s, int start) {
        char open = s.charAt(start);
        if (open == '"' || open == '\'')
            return findQuoteEnd(s, start);
        char close = open == '(' ? ')' : open == '[' ? ']' : open == '{' ? '}' : open;
        int depth = 0;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c == '"' || c == '\'') && i > start) {
                int q = findQuoteEnd(s, i);
                if (q == -1)
                    return -1;
                i = q;
            } else if (c == open) {
                depth++;
            } else if (c == close) {
                if (--depth == 0)
                    return i;
            }
        }
        return -1;
    }

    public static int findParenEnd(String s, int start) {
        return findClosing(s, start);
    }

    public static int findBracketEnd(String s, int start) {
        return findClosing(s, start);
    }

    public static int findBraceEnd(String s, int start) {
        return findClosing(s, start);
    }

    public static int findClosingBrace(String s, int start) {
        return findClosing(s, start);
    }

    /**
     * Replaces <code>target</code> by <code>replacement</code> from <code>from</code> on,
     * outside quoted parts; at most <code>limit</code> times (0: all).
     */
    public static String replace(String s, int from, String target, String replacement, int limit) {
        if (s == null || target == null || target.length() == 0)
            return s;
        StringBuffer sb = new StringBuffer(s.substring(0, from));
        int count = 0;
        int i = from;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'') {
                int q = findQuoteEnd(s, i);
                int end = q == -1 ? s.length() : q + 1;
                sb.append(s, i, end);
                i = end;
            } else if ((limit <= 0 || count < limit) && s.startsWith(target, i)) {
                sb.append(replacement);
                i += target.length();
                count++;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /** The decimal number (optionally signed) that starts at <code>index</code>. */
    public static int parseInt(String s, int index) {
        return (int) parseLongAt(s, index);
    }

    public static short parseShort(String s, int index) {
        return (short) parseLongAt(s, index);
    }

    public static byte parseByte(String s, int index) {
        return (byte) parseLongAt(s, index);
    }

    public static int parseLong(String s, int index) {
        return (int) parseLongAt(s, index);
    }

    private static long parseLongAt(String s, int index) {
        int end = index;
        if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+'))
            end++;
        while (end < s.length() && Character.isDigit(s.charAt(end)))
            end++;
        return Long.parseLong(s.substring(index, end));
    }
}
