/*
 * Refreshes the owning scroll canvas whenever a value changes or is reset, ignoring the range and
 * amount passed in.
 */
package bios.report.hazelnut;

class ChangeForwarder implements ValueChangeListener {
	final ScrollCanvas owner;
	ChangeForwarder(ScrollCanvas owner) {
	    this.owner = owner;
	}

	@Override
	public void onChange(int from, int to, int move) {
		owner.refresh();
	}

	@Override
	public void onReset(int from, int to, int set) {
		owner.refresh();
	}
}
