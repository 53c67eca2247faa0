package bios.report.hazelnut;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

class ResizeListener implements ControlListener {

	final ColorChooser chooser;
	ResizeListener(ColorChooser d) {
		super();
		this.chooser=d;
	}
	
	public void controlMoved(ControlEvent e) {
		ColorChooser.refreshDropDownSyncFor(chooser);
	}
	
	public void controlResized(ControlEvent e) {
		ColorChooser.refreshDropDownSyncFor(chooser);
	}
}
