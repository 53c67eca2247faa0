/*
 * Opens a color chooser when its widget is selected and inserts the chosen color into the
 * expression builder dialog as a quoted literal.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;

class ColorSelectionListener2 implements SelectionListener {
	ColorSelectionListener2(ExpressionBuilderDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Show a color dialog
		Display display = ExpressionBuilderDialog.getDisplay(dialog);
		ColorDialog cd = new ColorDialog(display.getActiveShell());
		RGB rgb = cd.open();
		// A cancelled chooser returns null, so nothing is inserted. Picking 255, 0, 16 builds
		// '255,0,16' and passes its length, 10.
		if (rgb != null) {
			String color = "'" + rgb.red + "," + rgb.green + "," + rgb.blue //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ "'"; //$NON-NLS-1$
			int cpos = color.length();
			dialog.insertText(color, cpos, false);
		}
	}

	final ExpressionBuilderDialog dialog;
}
