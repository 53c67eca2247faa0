/*
 * Abstract parse node whose directive must start with a word token. The constructor checks the
 * inherited token list after the base constructor has run and keeps the first word's text in word.
 */
package bios.report.hazelnut;

abstract class WordNode extends BaseNode {

    protected String word;

    public WordNode(DirectiveContainer lexer, DirectiveType t, Token2 start, NameSource namesource, CharSequence cs) throws PositionException {
        super(lexer, t, start, namesource, cs);
        // An empty token list raises a ParseFailure at start, whose message is the directive
        // type's string form followed by MISSING_WORD_SUFFIX.
        if (tokens.size() == 0) throw new ParseFailure(t + MISSING_WORD_SUFFIX, start); else {
            Token2 name = (Token2) tokens.getFirst();
            // A first token of any type other than WORD is also rejected at start; later tokens
            // are not checked here.
            if (name.getType() != TokenType.WORD) throw new ParseFailure(NOT_A_WORD, start);
            this.word = name.toString();
        }
    }

    private static final String MISSING_WORD_SUFFIX = decode("");

    private static final String NOT_A_WORD = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
