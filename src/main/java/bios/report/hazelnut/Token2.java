package bios.report.hazelnut;

/**
 * A token read by {@link NameSource}: its kind, its range in the source and
 * the line and column it starts at.
 */
public class Token2 {

	private final TokenType type;
	private final String text;
	private final int start;
	private final int end;
	private final int line;
	private final int column;

	public Token2(TokenType type, String text, int start, int end, int line, int column) {
		this.type = type;
		this.text = text;
		this.start = start;
		this.end = end;
		this.line = line;
		this.column = column;
	}

	public TokenType getType() {
		return type;
	}

	public TokenType getTokenType() {
		return type;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public String toString() {
		return text;
	}
}
