package bios.report.hazelnut;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * One line of a template: a directive with the tokens that follow its name,
 * or (type TEXT) a line of plain text. The constructor reads the rest of the
 * line from the token source.
 */
class BaseNode {

	protected final DirectiveType type;
	protected final String name;
	protected final Token2 startToken;
	protected final DirectiveContainer handler;
	protected final CharSequence template;
	/** The tokens after the directive name (white space and comments left out), or a text line's tokens. */
	protected final LinkedList<Token2> tokens = new LinkedList<Token2>();
	// the same list under the names the directives use
	protected final LinkedList<Token2> arguments = tokens;
	protected final LinkedList<Token2> values = tokens;
	protected final LinkedList<Token2> parameters = tokens;
	protected final LinkedList<Token2> args = tokens;
	protected final LinkedList<Token2> children = tokens;
	/** Offset just after the line, its line end included. */
	protected int end;

	public BaseNode(DirectiveContainer parent, DirectiveType type, Token2 start, NameSource source,
			CharSequence template) throws PositionException {
		this.handler = parent;
		this.type = type;
		this.startToken = start;
		this.template = template;
		this.name = start.toString();
		this.end = start.getEnd();
		if (type == DirectiveType.TEXT)
			tokens.add(start);
		if (start.getType() == TokenType.EOL)
			return;
		Token2 t;
		while ((t = source.nextToken()) != null) {
			end = t.getEnd();
			if (t.getType() == TokenType.EOL)
				break;
			if (type == DirectiveType.TEXT || (t.getType() != TokenType.WHITESPACE
					&& t.getType() != TokenType.EOL_COMMENT && t.getType() != TokenType.ML_COMMENT))
				tokens.add(t);
		}
	}

	/**
	 * Applies this line while the parser walks its lines; <code>iter</code>
	 * has just returned this node. Text stays, directives leave the output.
	 */
	public void expand(ListIterator<BaseNode> iter) throws PositionException {
		ParserState state = handler.definition;
		switch (type) {
		case TEXT:
			return;
		case DEFINE:
			state.define(tokens.getFirst().toString());
			break;
		case UNDEF:
			state.undefine(tokens.getFirst().toString());
			break;
		case REF:
			iter.remove();
			int depth = 0;
			int kept = 0;
			while (iter.hasNext()) {
				BaseNode n = iter.next();
				if (n.type == DirectiveType.REF)
					depth++;
				else if (n.type == DirectiveType.ENDREF && depth-- == 0) {
					((ReferenceExpression) this).target = (EndReference) n;
					((EndReference) n).context = (ReferenceExpression) this;
					iter.remove();
					for (; kept > 0; kept--)
						iter.previous();
					return;
				}
				kept++;
			}
			throw new ParseFailure(name, startToken);
		case ELSE:
		case ENDIF:
		case ENDREF:
			// reached without its opening directive
			throw new ParseFailure(name, startToken);
		default:
			break;
		}
		handler.handle(iter, this, this, true);
	}

	/** The text this line puts into the output. */
	CharSequence getOutput() {
		return template.subSequence(startToken.getStart(), end);
	}

	DirectiveType getDirectiveType() {
		return type;
	}
}
