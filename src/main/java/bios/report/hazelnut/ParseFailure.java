package bios.report.hazelnut;

/**
 * A template or token error at the position of a token.
 */
public class ParseFailure extends PositionException {

	private static final long serialVersionUID = 1L;

	public ParseFailure(String message, Token2 token) {
		super(message, token.getLine(), token.getColumn());
	}
}
