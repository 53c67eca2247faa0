/*
 * Keeps a popup text editor's drop-down in step with its control. Both moves and resizes call
 * PopupTextEditor.refreshDropDownSyncFor for the editor given at construction.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

class ResizeListener implements ControlListener {

	final PopupTextEditor chooser;
	ResizeListener(PopupTextEditor d) {
		super();
		this.chooser=d;
	}
	
	public void controlMoved(ControlEvent e) {
		PopupTextEditor.refreshDropDownSyncFor(chooser);
	}
	
	public void controlResized(ControlEvent e) {
		PopupTextEditor.refreshDropDownSyncFor(chooser);
	}
}
