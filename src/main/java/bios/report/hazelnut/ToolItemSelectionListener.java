/*
 * Applies the color of a clicked tool item in a color palette by passing the event's widget to
 * ColorPalette.applyItemColor. Default selection is ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolItem;

class ToolItemSelectionListener implements SelectionListener {

	final ColorPalette palette;
	ToolItemSelectionListener(ColorPalette d) {
		super();
		this.palette=d;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The cast requires that this listener is registered only on ToolItem widgets, and any
		// other widget raises ClassCastException.
		ColorPalette.applyItemColor(palette,(ToolItem)e.widget);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
