/*
 * Copies the vertical scroll bar's position into the canvas's scrollPos whenever the bar is moved.
 * The canvas is redrawn only when the position actually changed, which avoids needless repaints.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ScrollSelectionListener extends SelectionAdapter {
    final ScrollCanvas canvas;
    ScrollSelectionListener(ScrollCanvas scrollCanvas) {
		super();
		canvas = scrollCanvas;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
	    int oldScrollPos = canvas.scrollPos;
	    canvas.scrollPos = canvas.getVerticalBar().getSelection();
	    if (oldScrollPos != canvas.scrollPos)
	    	canvas.redraw();
	}
}
