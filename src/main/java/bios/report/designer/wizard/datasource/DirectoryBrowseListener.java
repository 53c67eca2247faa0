/*
 * Opens a directory chooser over the page's shell when the button is pressed and copies the chosen
 * path into the page's name field. Cancelling returns null and leaves the field unchanged.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class DirectoryBrowseListener extends SelectionAdapter {

	final DataSourceDetailsPage2 directoryPage;

	DirectoryBrowseListener(DataSourceDetailsPage2 page) {
		directoryPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		DirectoryDialog dialog = new DirectoryDialog(directoryPage.getShell());

		String location = dialog.open();

		if (location != null)
			DataSourceDetailsPage2.getNameField(directoryPage).setText(location);

	} // End of method widgetSelected
} // End of class DirectoryBrowseListener
