package bios.report.hazelnut;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * What holds a template's lines and the state they build up: the parent of
 * every node (the nodes named it Parent, ParseContext, NodeOwner,
 * NodeContainer, DirectiveGroup and Lexer too).
 */
abstract class DirectiveContainer {

	protected final ParserState definition = new ParserState();

	protected final LinkedList<BaseNode> nodes = new LinkedList<BaseNode>();

	/**
	 * Walks from <code>first</code> (just returned by <code>iter</code>) to
	 * <code>last</code>, removing each node if <code>remove</code> is set.
	 */
	void handle(ListIterator<BaseNode> iter, BaseNode first, BaseNode last, boolean remove) {
		BaseNode n = first;
		while (true) {
			if (remove)
				iter.remove();
			if (n == last || !iter.hasNext())
				break;
			n = iter.next();
		}
	}
}
