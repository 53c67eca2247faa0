/*
 * Keeps docket items in a list in insertion order and links each item back to this collection
 * while it belongs here. toXML writes only the items that can save themselves, between two lines
 * holding the kind name.
 */
package bios.report.core.model.docket;

import bios.report.core.model.Saveable;

import java.util.ArrayList;
import java.util.List;

/**
 * The list implementation of IDockets. The kind name is the tag the collection is written under.
 */
public class Dockets implements IDockets {

	private static final long serialVersionUID = 1L;

	private final String kindName;

	private final List<IDocket> children = new ArrayList<IDocket>();

	public Dockets(String kindName) {
		this.kindName = kindName;
	}

	@Override
	public void addChild(IDocket child) {
		// The list does not check for duplicates, so the same item added twice appears twice.
		children.add(child);
		child.setCollection(this);
	}

	@Override
	public void removeChild(IDocket child) {
		// The back link is cleared only when the item was actually in the list.
		if (children.remove(child))
			child.setCollection(null);
	}

	@Override
	public void updateChild(IDocket child) {
		// Looks first for the item itself (by equals), then for an item with the same name. A
		// match is replaced in place and keeps its position; with no match the item is appended.
		int i = children.indexOf(child);
		if (i < 0) {
			IDocket old = getChild(child.getName());
			i = children.indexOf(old);
		}
		if (i >= 0) {
			children.set(i, child);
			child.setCollection(this);
		} else {
			addChild(child);
		}
	}

	@Override
	public IDocket getChild(String name) {
		// With duplicate names the first match wins; a null name matches nothing.
		for (IDocket child : children) {
			if (child.getName() != null && child.getName().equals(name))
				return child;
		}
		return null;
	}

	@Override
	public IDocket[] getChildren() {
		return children.toArray(new IDocket[children.size()]);
	}

	@Override
	public int getSize() {
		return children.size();
	}

	@Override
	public String toXML() {
		StringBuffer sb = new StringBuffer("\t").append(kindName).append("\n");
		for (IDocket child : children) {
			if (child instanceof Saveable)
				sb.append(((Saveable) child).toXML());
		}
		return sb.append("\t").append(kindName).append("\n").toString();
	}
}
