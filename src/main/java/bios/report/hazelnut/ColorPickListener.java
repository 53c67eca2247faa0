/*
 * On selection, opens the system color dialog on the palette display's active shell and passes the
 * chosen RGB, together with colorKey, to ColorPalette.selectColor. A cancelled dialog returns null
 * and changes nothing, and default selection is ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class ColorPickListener implements SelectionListener {
    final ColorPalette palette;
    private static final String colorKey = "".intern();

    ColorPickListener(final ColorPalette colorPalette) {
        super();
        palette = colorPalette;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        // open blocks until the user closes the dialog.
        final RGB open = new ColorDialog(ColorPalette.getDisplay(palette).getActiveShell()).open();
        if (open != null) {
            ColorPalette.selectColor(palette, open, ColorPickListener.colorKey);
        }
    }

    public void widgetDefaultSelected(final SelectionEvent selectionEvent) {
    }
}
