/*
 * Splits a character sequence into tokens on demand: each nextToken call starts at the current
 * position, picks the token kind from its first one or two characters, moves the position past the
 * token and returns it with its start, end, line and column. The line number and the offset where
 * the current line starts are updated as newlines are consumed, so columns count from 1 on each
 * line. Once the position reaches the end, or after close, nextToken returns null.
 */
package bios.report.hazelnut;

/**
 * Reads the tokens of a query text one by one: words, numbers, quoted
 * strings, symbols, white space, line ends, "--" and block comments, and
 * template directives (a '#' word that starts a line).
 */
public class NameSource {

	private CharSequence text;
	private int position;
	private int line = 1;
	/**
	 * Offset of the first character of the current line; the column is start - lineStart + 1, so a
	 * token at offset 12 on a line starting at 10 is in column 3.
	 */
	private int lineStart;

	public NameSource(CharSequence text) {
		this.text = text;
	}

	/**
	 * @return the next token, or <code>null</code> at the end of the text.
	 * @throws ParseFailure on a string or comment that is not closed.
	 */
	public Token2 nextToken() throws ParseFailure {
		if (text == null || position >= text.length())
			return null;
		int start = position;
		int startLine = line;
		int column = start - lineStart + 1;
		char ch = text.charAt(position);
		TokenType type;
		String value = null;
		if (ch == '\n') {
			position++;
			line++;
			lineStart = position;
			type = TokenType.EOL;
		} else if (Character.isWhitespace(ch)) {
			// The run stops before '\n', so each line end becomes its own EOL token and the line
			// count stays right.
			while (position < text.length() && text.charAt(position) != '\n'
					&& Character.isWhitespace(text.charAt(position)))
				position++;
			type = TokenType.WHITESPACE;
		} else if (ch == '-' && charAt(position + 1) == '-') {
			// The comment ends before its newline, which is left for the next EOL token.
			while (position < text.length() && text.charAt(position) != '\n')
				position++;
			type = TokenType.EOL_COMMENT;
		} else if (ch == '/' && charAt(position + 1) == '*') {
			position += 2;
			while (position < text.length()
					&& !(text.charAt(position) == '*' && charAt(position + 1) == '/'))
				countLine(position++);
			if (position >= text.length())
				throw new ParseFailure("", new Token2(TokenType.ML_COMMENT, "", start, position, startLine, column));
			position += 2;
			type = TokenType.ML_COMMENT;
		} else if (ch == '\'' || ch == '"') {
			position++;
			while (true) {
				if (position >= text.length())
					throw new ParseFailure("", new Token2(TokenType.STRING, "", start, position, startLine, column));
				char c = text.charAt(position);
				countLine(position++);
				if (c == ch) {
					// A doubled quote stands for one quote and does not end the string: in 'it''s'
					// the quote after "it" is followed by another, so both are consumed and the
					// loop goes on.
					if (charAt(position) != ch)
						break;
					position++;
				}
			}
			type = TokenType.STRING;
		} else if (ch == '#' && atLineStart(start) && Character.isJavaIdentifierStart(charAt(position + 1))) {
			position++;
			readWord();
			value = text.subSequence(start + 1, position).toString();
			type = TokenType.DIRECTIVE;
		} else if (Character.isJavaIdentifierStart(ch)) {
			readWord();
			type = TokenType.WORD;
		} else if (Character.isDigit(ch)) {
			// Dots are accepted anywhere, so "1.2.3" is read as one NUMBER.
			while (position < text.length()
					&& (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.'))
				position++;
			type = TokenType.NUMBER;
		} else {
			position++;
			type = TokenType.SYMBOL;
		}
		if (value == null)
			value = text.subSequence(start, position).toString();
		return new Token2(type, value, start, position, startLine, column);
	}

	public void close() {
		text = null;
	}

	private void readWord() {
		while (position < text.length() && Character.isJavaIdentifierPart(text.charAt(position)))
			position++;
	}

	private boolean atLineStart(int pos) {
		for (int i = lineStart; i < pos; i++) {
			if (!Character.isWhitespace(text.charAt(i)))
				return false;
		}
		return true;
	}

	private void countLine(int pos) {
		if (text.charAt(pos) == '\n') {
			line++;
			lineStart = pos + 1;
		}
	}

	private char charAt(int pos) {
		// Past the end this gives '\0', so one-character lookahead needs no bounds check.
		return pos < text.length() ? text.charAt(pos) : '\0';
	}
}
