/*
 * Opens a HeaderFooterDialog in footer mode on the owner's shell. When that dialog closes with
 * result 0, it refreshes the owner's footer text.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Edits the texts of the page footer in a HeaderFooterDialog. */
class SecondButtonListener extends SelectionAdapter {
	final PageHeaderDialog owner;

	SecondButtonListener(PageHeaderDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HeaderFooterDialog dialog = new HeaderFooterDialog(owner.getShell(), PageHeaderDialog.getHeader(owner),
				HeaderFooterDialog.FOOTER_MODE);
		// Only a result of 0 triggers the refresh; any other result leaves the shown footer text
		// as it was.
		if (dialog.open() == 0)
			PageHeaderDialog.getFooterText(owner).refresh();
	}
}
