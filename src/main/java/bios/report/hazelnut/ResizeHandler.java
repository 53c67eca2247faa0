package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Traversal on a {@link PopupTextEditor}: Tab and Return leave it as usual and close an open drop-down.
 */
class ResizeHandler implements Listener {
	final PopupTextEditor owner;

	ResizeHandler(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event) {
		switch (event.detail) {
		case SWT.TRAVERSE_TAB_NEXT:
		case SWT.TRAVERSE_TAB_PREVIOUS:
		case SWT.TRAVERSE_RETURN:
			event.doit = true;
			if (PopupTextEditor.isDropDownShowingFor(owner))
				PopupTextEditor.refreshDropDownSyncFor(owner);
			break;
		default:
			break;
		}
	}
}
