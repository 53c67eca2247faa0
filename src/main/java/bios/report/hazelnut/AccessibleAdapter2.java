/*
 * Supplies accessibility answers for a CustomCombo by copying the combo's bounds and value text
 * into each AccessibleControlEvent, and presents the combo as one element with no children.
 */
package bios.report.hazelnut;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class AccessibleAdapter2 extends AccessibleControlAdapter {
	final CustomCombo control;

	AccessibleAdapter2(CustomCombo control) {
		super();
		this.control = control;
	}

	/**
	 * Converts the display point into combo coordinates and tests it against getBounds; a point
	 * outside leaves childID as the event already had it.
	 */
	public void getChildAtPoint(AccessibleControlEvent e) {
		Point testPoint = control.toControl(e.x, e.y);
		if (control.getBounds().contains(testPoint))
			e.childID = ACC.CHILDID_SELF;
	}

	/**
	 * Size comes straight from the bounds, but the origin is mapped to display coordinates to
	 * match the event's screen-based location.
	 */
	public void getLocation(AccessibleControlEvent e) {
		Rectangle location = control.getBounds();
		Point pt = control.toDisplay(location.x, location.y);
		e.x = pt.x;
		e.y = pt.y;
		e.width = location.width;
		e.height = location.height;
	}

	public void getChildCount(AccessibleControlEvent e) {
		e.detail = 0;
	}

	public void getRole(AccessibleControlEvent e) {
		e.detail = 46;
	}

	public void getState(AccessibleControlEvent e) {
		e.detail = ACC.STATE_NORMAL;
	}

	public void getValue(AccessibleControlEvent e) {
		e.result = control.getValueText();
	}
}
