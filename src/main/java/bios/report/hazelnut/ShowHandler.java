package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Focus gained by a {@link PopupTextEditor}: it repaints to show the focus.
 */
class ShowHandler implements Listener {
	final PopupTextEditor owner;

	ShowHandler(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event) {
		owner.redraw();
	}
}
