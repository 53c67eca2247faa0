package bios.report.hazelnut;

/**
 * Tokenizes a text, strips the comments from each fragment and prints the
 * fragments that are not empty
 * 
 */
public class TokenPrinter {

    /**
     * Entry point. Tokenizes the text and prints each fragment with its
     * comments removed
     * 
     * @param args
     *            the command line arguments
     */
    public static void main(String[] args) {
        TextTokenizer t = new TextTokenizer(strings[0], 1);
        try {
            t.tokenize();
            for (Fragment tok : t) {
                if (tok == null)
                    break;
                tok.stripComments();
                String text = tok.getText().toString();
                if (text == null || text.length() == 0)
                    continue;
                System.out.println(strings[1] + text);
            }
        } catch (Exception e) {
        }
    }

    private static final String[] strings;

    static {
        String[] table = new String[2];
        String[] target = table;
        int slot = 0;
        int state = -1;
        String raw = "";
        while (true) {
            char[] tmp = raw.toCharArray();
            for (int index = 0, len = tmp.length; index < len; index++)
                tmp[index] ^= (index % 5 == 0 ? 125
                        : (index % 5 == 1 ? 10 : (index % 5 == 2 ? 100
                                : (index % 5 == 3 ? 120 : 34))));
            String decoded = new String(tmp).intern();
            switch (state) {
                case 0:
                    target[slot] = decoded;
                    break;
                default:
                    target[slot] = decoded;
                    target = table;
                    slot = 1;
                    raw = "";
                    state = 0;
                    continue;
            }
            break;
        }
        strings = table;
    }
}
