/*
 * Repaints the given ScrollCanvas after every resize so its drawing matches the new size.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeRedrawListener extends ControlAdapter {
	ResizeRedrawListener(ScrollCanvas rvbc1) {
		super();
		this.rvbc = rvbc1;
	}

	public void controlResized(ControlEvent e) {
		rvbc.redraw();
	}

	final ScrollCanvas rvbc;
}
