/*
 * position marks where the next token starts, or -1 once the text is used up; each nextToken scans
 * from there, counting bracket depth and jumping over quoted runs.
 */
package bios.report.hazelnut;

/**
 * Splits an argument list at a separator that stands outside brackets and
 * quotes: "a, f(b, c), 'd,e'" gives "a", " f(b, c)", " 'd,e'".
 */
public class CommaTokenizer {

    private final String text;
    private final char separator;
    private int position;

    public CommaTokenizer(String text, char separator) {
        this.text = text;
        this.separator = separator;
        // Null or empty text gives no tokens.
        this.position = (text == null || text.length() == 0) ? -1 : 0;
    }

    public boolean hasMoreElements() {
        return position >= 0;
    }

    public String nextToken() {
        if (position < 0)
            throw new java.util.NoSuchElementException();
        int depth = 0;
        int i = position;
        for (; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'') {
                int q = BracketScanner.findQuoteEnd(text, i);
                // An unclosed quote sends the scan to the end, so the rest of the text becomes one
                // token.
                if (q == -1)
                    i = text.length() - 1;
                else
                    i = q;
            } else if (c == '(' || c == '[' || c == '{') {
                depth++;
            } else if (c == ')' || c == ']' || c == '}') {
                depth--;
            } else if (c == separator && depth == 0) {
                break;
            }
        }
        String token = text.substring(position, i);
        // A trailing separator yields one more empty token: "a," gives "a", then position 2 equals
        // the length and the next call returns "".
        position = i < text.length() ? i + 1 : -1;
        return token;
    }
}
