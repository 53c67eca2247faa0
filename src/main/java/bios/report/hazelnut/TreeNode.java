package bios.report.hazelnut;

/** The data of a tree item of the XML structure view: its node, whether it matched the search and was filled. */
public class TreeNode {

	private final ParamNode node;
	private boolean matched;
	private boolean prepared;

	public TreeNode(ParamNode node) {
		this.node = node;
	}

	public ParamNode getNode() {
		return node;
	}

	public ParamNode getEditor() {
		return node;
	}

	public boolean isMatched() {
		return matched;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	/** marks the children of the node as put into the tree */
	public void prepare() {
		prepared = true;
	}

	public boolean isPrepared() {
		return prepared;
	}
}
