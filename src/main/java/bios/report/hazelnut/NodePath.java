/*
 * Builds a slash-separated path from the descriptions of an array of TitledItem nodes and uses
 * that string alone for equality and hashing. For descriptions "a" and "b" the path is "/a/b"; an
 * empty array gives an empty path. A non-zero onlyFirst stops after the first node, giving "/a".
 */
package bios.report.hazelnut;

public class NodePath {
	private TitledItem[] nodes;
	private String path;
	public static int onlyFirst;
	public static int counter;
	/**
	 * nodes must not be null, because its length is read.
	 */
	public NodePath(TitledItem[] nodes) {
		int first = NodePath.onlyFirst;
		this.nodes = null;
		this.path = null;
		this.nodes = nodes;
		StringBuffer buf = new StringBuffer();
		int i = 0;
		while (i<nodes.length) {
			buf.append("/").append(nodes[i].getDescription());
			i++;
			if (first != 0)
				break;
		} 
		this.path = buf.toString();
	}
	public TitledItem[] getNodes() {
		return this.nodes;
	}
	public String getPath() {
		return this.path;
	}
	@Override
	public int hashCode() {
		return this.path.hashCode();
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true; 
		if (obj == null)
			return false; 
		if (getClass() != obj.getClass())
			return false; 
		NodePath other = (NodePath)obj;
		return this.path.equals(other.path);
	}
}
