/*
 * Scans a string for ${name} placeholders so that a caller can substitute them. Each findNext call
 * moves past literal text to the next placeholder, sets the variable name and returns true. The
 * caller may then append replacement text before calling findNext again. Text is copied into
 * result only from the first placeholder on, so getResult returns the original source object when
 * nothing matched.
 */
package bios.report.hazelnut;

public final class PlaceholderScanner {

    private String source;
    private StringBuffer result;
    private int length = 0;
    private int position = 0;
    private String variableName;

    public PlaceholderScanner(String source) {
        this.source = source;
        // A length of -1 for a null source keeps findNext's loop from running, so a null source
        // yields no placeholders and getResult returns null.
        this.length = ((source != null) ? source.length() : -1);
    }

    public boolean findNext() {
        int debug = Values.debugFlag;

        while ((position < length)) {
            char ch = source.charAt(position);
            literal: {
                if (('$' == ch)) {
                    if ((position + 1 < length) && (source.charAt(position + 1) == '{')) {
                        // BracketScanner searches from the '{' for its closing brace; a negative
                        // result means the placeholder is never closed.
                        int varPosEnd = BracketScanner.findClosingBrace(source, position + 1);
                        if ((varPosEnd < 0)) {
                            // An unclosed placeholder copies the rest of the text as it stands and
                            // ends the scan.
                            if (result != null)
                                result.append(source.substring(position));
                            position = length;
                            variableName = null;
                            return false;
                        }
                        // At the first placeholder, result is created and seeded with all the text
                        // before the '$'.
                        if (result == null) {
                            result = new StringBuffer(length + 80);
                            result.append(source.substring(0, position));
                        }
                        // For example, in "a${x}b", position 1 and varPosEnd 4 give the name "x",
                        // and scanning resumes at 5 with "b".
                        variableName = source.substring(position + 2, varPosEnd);
                        position = (1 + varPosEnd);
                        return true;
                    }
                    // A '$' not followed by '{' is plain text, copied only once result exists.
                    ++position;
                    if (result == null)
                        break literal;
                    result.append(ch);
                    if (debug == 0)
                        break literal;
                }
                ++position;
                if ((result != null))
                    result.append(ch);
            }
            if (debug != 0)
                break;
        }
        // Clearing the name at the end of the text stops a stale name from being returned.
        variableName = null;
        return false;
    }

    public String getVariableName() {
        return variableName;
    }

    /**
     * Call only after findNext has returned true: result is created there, and until then it is
     * null.
     */
    public void append(String text) {
        result.append(text);
    }

    public String getResult() {
        return ((result != null) ? result.toString() : source);
    }

    private static final String[] messages;
    static {
        // Decode the XOR-obfuscated sample strings.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }

    public static void main(String[] args) {
        int debug = Values.debugFlag;

        String source = messages[0];
        PlaceholderScanner scanner = new PlaceholderScanner(source);
        System.out.println(source);
        while ((scanner.findNext())) {
            String varName = scanner.getVariableName();
            System.out.println(varName);
            // Only the placeholder equal to messages[1] gets replacement text. The others vanish
            // from the result, because nothing is appended for them.
            if ((varName.equals(messages[1])))
                scanner.append("");
            if (debug != 0)
                break;
        }
        String result = scanner.getResult();
        System.out.println(result);
        // Prints whether result is the very same object as source, which holds only when no
        // placeholder was found.
        System.out.println((source == result));
    }
}
