/*
 * Per-item record with one null value slot for each entry the owner's index returns for its root,
 * plus a dirty flag that starts false.
 */
package bios.report.hazelnut;

import java.util.Arrays;

class ItemState {
	public String[] values;
	public NodePath item;
	public boolean dirty;
	final ItemStore owner;

	public ItemState(ItemStore owner, NodePath child) {
		this.owner = owner;
		this.item = child;
		int size = ItemStore.getIndex(owner).lookup(ItemStore.getRoot(owner)).length;
		values = new String[size];
		Arrays.fill(values, null);
		dirty = false;
	}
}
