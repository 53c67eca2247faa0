/*
 * Pans a scrolled canvas when the left mouse button is dragged, and scrolls it vertically with the
 * mouse wheel. The canvas and its scroller both come from the owner window. A resize allows
 * panning only when the canvas is wider or taller than the scroller's client area; otherwise it
 * drops any drag in progress. A press records the pointer position and the current origin, each
 * move shifts that origin by how far the pointer has travelled, and a release ends the drag.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CanvasDragScroller implements Listener {
	private boolean dragging;
	private Point dragStart;
	private Point dragOrigin;
	final ToolbarWindow owner;
	CanvasDragScroller(ToolbarWindow owner) {
	    this.owner = owner;
		dragging = false;
		dragOrigin = null;
		dragStart = null;
	}

	@Override
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.MouseEnter:
			ToolbarWindow.canvasOf(owner).setFocus();
			return;

		case SWT.Resize: {
			Rectangle r = ToolbarWindow.scrollerOf(owner).getClientArea();
			Point s = ToolbarWindow.canvasOf(owner).getSize();
			// The dragging flag means the content overflows, not that a drag is in progress; a
			// drag in progress is marked by dragStart and dragOrigin being non-null.
			dragging = s.x > r.width || s.y > r.height;
			if (!dragging) {
				dragStart = null;
				dragOrigin = null;
			}
			return;
		}

		case SWT.MouseDown:
			if (!dragging || event.button != 1) break;
			// Display coordinates are used because the canvas moves as it scrolls, so
			// canvas-relative positions would shift under the pointer during the drag.
			dragStart = ToolbarWindow.canvasOf(owner).toDisplay(event.x, event.y);
			dragOrigin = ToolbarWindow.scrollerOf(owner).getOrigin();
			break;

		case SWT.MouseMove: {
			if (dragStart == null || dragOrigin == null) return;
			Point p = ToolbarWindow.canvasOf(owner).toDisplay(event.x, event.y);
			// With the origin at x 40, a pointer moving from x 100 to 105 gives 40 + 100 - 105 =
			// 35, so the content follows the pointer.
			ToolbarWindow.scrollerOf(owner).setOrigin(dragOrigin.x + dragStart.x - p.x,
				dragOrigin.y + dragStart.y - p.y);
			break;
		}
		case SWT.MouseUp:
			if (!dragging) break;
			dragStart = null;
			dragOrigin = null;
			break;
		case SWT.MouseWheel: {
			Rectangle r = ToolbarWindow.scrollerOf(owner).getClientArea();
			Point s = ToolbarWindow.canvasOf(owner).getSize();
			Point p = ToolbarWindow.scrollerOf(owner).getOrigin();
			// Each wheel notch moves the origin by 10 pixels: a count of 3 at origin y 50 gives
			// 20. The wheel does nothing unless the canvas is taller than the client area.
			if (s.y > r.height && (event.count > 0 && p.y > r.y || event.count < 0 && p.y
				+ r.y < s.y)) ToolbarWindow.scrollerOf(owner).setOrigin(p.x, p.y - 10 * event.count);
			break;
		}
		}


	}
}
