/*
 * On an Escape traversal, cancels the default traversal by clearing doit and asks the owning popup
 * editor to refresh its drop-down.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EscapeKeyListener3 implements Listener {

	private final PopupTextEditor owner;

	EscapeKeyListener3(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event ev) {
		if (ev.detail == SWT.TRAVERSE_ESCAPE) {
			ev.doit = false;
			PopupTextEditor.refreshDropDownSyncFor(owner);
		}
	}

}
