package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the comment tokens found in a buffer and cuts them out of it.
 */
class CommentStripper {

	private final TextTokenizer tokenizer;
	private final StringBuffer buffer;
	private final List<Token2> comments = new ArrayList<Token2>();

	public CommentStripper(TextTokenizer tokenizer, StringBuffer buffer) {
		this.tokenizer = tokenizer;
		this.buffer = buffer;
	}

	public void add(Token2 comment) {
		comments.add(comment);
	}

	/** Removes the collected comments, last first so that earlier offsets stay valid. */
	public void finish() {
		for (int i = comments.size() - 1; i >= 0; i--) {
			Token2 t = comments.get(i);
			buffer.delete(t.getStart(), t.getEnd());
		}
		comments.clear();
	}
}
