/*
 * Opens a header-mode HeaderFooterDialog on the owner's header object. Only when it closes with
 * return code 0, the JFace OK code, is the header text refreshed so the edits show.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Edits the texts of the page header in a HeaderFooterDialog. */
class FirstButtonListener extends SelectionAdapter {
	final PageHeaderDialog owner;

	FirstButtonListener(PageHeaderDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HeaderFooterDialog dialog = new HeaderFooterDialog(owner.getShell(), PageHeaderDialog.getHeader(owner),
				HeaderFooterDialog.HEADER_MODE);
		if (dialog.open() == 0)
			PageHeaderDialog.getHeaderText(owner).refresh();
	}
}
