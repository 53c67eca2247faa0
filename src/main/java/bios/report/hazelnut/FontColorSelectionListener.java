/*
 * Reads the colour chooser's selection and does nothing when there is none. Otherwise it writes
 * the colour's text form as the header object's font colour and refreshes both the header and the
 * footer text.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Applies the color chosen in the color chooser to the header and footer. */
class FontColorSelectionListener extends SelectionAdapter {
	final PageHeaderDialog owner;

	FontColorSelectionListener(PageHeaderDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		NamedColor color = (NamedColor) PageHeaderDialog.getColorChooser(owner).getSelectedValue();
		if (color == null)
			return;
		PageHeaderDialog.getHeader(owner).setFontColor(color.toText());
		PageHeaderDialog.getHeaderText(owner).refresh();
		PageHeaderDialog.getFooterText(owner).refresh();
	}
}
