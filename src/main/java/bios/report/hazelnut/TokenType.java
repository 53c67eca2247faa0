package bios.report.hazelnut;

/**
 * Kinds of token {@link NameSource} reads.
 */
public enum TokenType {
	WORD, NUMBER, STRING, SYMBOL, WHITESPACE, EOL, EOL_COMMENT, ML_COMMENT, DIRECTIVE
}
