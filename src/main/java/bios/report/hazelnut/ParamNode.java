package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the structure of an XML source as the mapping editor shows it: an element (type 1) or an attribute
 * (type 2), its children, and the definition column it is mapped to, if any.
 */
public class ParamNode {

	private String name = "";
	private int type;
	private ParamNode parent;
	private final List children = new ArrayList();
	private Attribute descriptor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ParamNode getParent() {
		return parent;
	}

	/** hangs the node under a parent (after its other children) */
	public void setParent(ParamNode parent) {
		if (this.parent != null)
			this.parent.children.remove(this);
		this.parent = parent;
		if (parent != null)
			parent.children.add(this);
	}

	public Object[] getChildren() {
		return children.toArray();
	}

	public Attribute getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(Attribute descriptor) {
		this.descriptor = descriptor;
	}

	/** the path of the node from the top of the structure */
	public String getPath() {
		return parent == null ? "" : parent.getPath() + "/" + name;
	}

	@Override
	public String toString() {
		return name;
	}
}
