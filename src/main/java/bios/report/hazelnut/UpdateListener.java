/*
 * SWT listener that, on any event it is registered for, asks its ScrollCanvas to refresh its view.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class UpdateListener implements Listener {
	final ScrollCanvas target;

	UpdateListener(ScrollCanvas r) {
	    this.target = r;
	}
	@Override
	public void handleEvent(Event event) {
	    this.target.refreshView();
	}
}
