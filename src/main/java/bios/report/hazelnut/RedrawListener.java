/*
 * Redraws the target editor on each event it is registered for, ignoring the event's contents.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RedrawListener implements Listener {
	final PopupTextEditor target;

	RedrawListener(PopupTextEditor target) {
		this.target = target;
	}

	@Override
	public void handleEvent(Event event) {
		target.redraw();
	}
}
