package bios.report.hazelnut;

/**
 * The message being encoded, the position reached in it, the codewords
 * written so far and the mode the next step asks for.
 */
final class TextCursor {

    private final String message;
    private final StringBuilder codewords;
    int pos;
    private int newEncoding = -1;

    TextCursor(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public String getMessage() {
        return message;
    }

    public char getCurrentChar() {
        return message.charAt(pos);
    }

    public StringBuilder getCodewords() {
        return codewords;
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    public void signalEncoderChange(int encoding) {
        this.newEncoding = encoding;
    }

    public int getNewEncoding() {
        return newEncoding;
    }

    public boolean hasMoreCharacters() {
        return pos < message.length();
    }
}
