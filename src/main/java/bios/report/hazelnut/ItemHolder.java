/*
 * Mutable slot tied to a fixed owner, holding a value plus enabled and dirty flags; a new holder
 * starts empty, enabled and clean.
 */
package bios.report.hazelnut;

class ItemHolder {
	final ReportOwner owner;
	Object value;
	boolean enabled;
	boolean dirty;

	ItemHolder(ReportOwner owner) {
		this.owner = owner;
		this.value = null;
		this.enabled = true;
		this.dirty = false;
	}
}
