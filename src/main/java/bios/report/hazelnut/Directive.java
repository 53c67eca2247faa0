package bios.report.hazelnut;

import java.util.ListIterator;

/**
 * A directive of a conditional block: #ifdef NAME / #ifndef NAME (this
 * class), #else and #endif (its subclasses).
 */
class Directive extends BaseNode {

	public Directive(DirectiveContainer parent, DirectiveType type, Token2 start, NameSource source,
			CharSequence template) throws PositionException {
		super(parent, type, start, source, template);
		if ((type == DirectiveType.IFDEF || type == DirectiveType.IFNDEF)
				&& (tokens.size() != 1 || tokens.getFirst().getType() != TokenType.WORD))
			throw new ParseFailure(name, start);
	}

	/** Keeps the branch the condition picks and drops the other one and the markers. */
	@Override
	public void expand(ListIterator<BaseNode> iter) throws PositionException {
		if (type != DirectiveType.IFDEF && type != DirectiveType.IFNDEF) {
			super.expand(iter);
			return;
		}
		boolean condition = handler.definition.isDefined(tokens.getFirst().toString());
		if (type == DirectiveType.IFNDEF)
			condition = !condition;
		iter.remove();
		boolean keep = condition;
		int depth = 0;
		int kept = 0;
		while (iter.hasNext()) {
			BaseNode n = iter.next();
			if (n.type == DirectiveType.IFDEF || n.type == DirectiveType.IFNDEF) {
				depth++;
			} else if (n.type == DirectiveType.ENDIF) {
				if (depth == 0) {
					iter.remove();
					for (; kept > 0; kept--)
						iter.previous();
					return;
				}
				depth--;
			} else if (n.type == DirectiveType.ELSE && depth == 0) {
				iter.remove();
				keep = !condition;
				continue;
			}
			if (keep)
				kept++;
			else
				iter.remove();
		}
		throw new ParseFailure(name, startToken);
	}
}
