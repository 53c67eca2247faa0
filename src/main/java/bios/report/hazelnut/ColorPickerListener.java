/*
 * Opens an SWT ColorDialog on the palette display's active shell when the picker is selected. A
 * chosen RGB goes to ColorPalette.selectColor together with an empty string, and default selection
 * does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;

class ColorPickerListener implements SelectionListener {

	/** Reference to the enclosing color palette */
	final ColorPalette owner;

	/**
	 * Constructor
	 *
	 * @param palette
	 *            The enclosing <code>ColorPalette</code>
	 */
	ColorPickerListener(ColorPalette palette) {
		owner = palette;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		Display d = ColorPalette.getDisplay(owner);

		RGB color = new ColorDialog(d.getActiveShell()).open();
		// ColorDialog.open returns null when the user cancels, so the palette is left unchanged in
		// that case.
		if (color != null)
			ColorPalette.selectColor(owner, color, "");
	}

	/*
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent selectionevent) {
		// Do Nothing
	}
}
