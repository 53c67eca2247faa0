/*
 * Opens a directory chooser over the page's shell and writes the chosen path into the name page's
 * name field. Cancelling returns null and leaves the field as it was.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class FolderBrowseListener extends SelectionAdapter {

	final DataSourceNamePage folderPage;

	FolderBrowseListener(DataSourceNamePage page) {
		folderPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		DirectoryDialog dialog = new DirectoryDialog(folderPage.getShell());
		String name = dialog.open();

		if (name != null)
			DataSourceNamePage.getNameField(folderPage).setText(name);
	} // End of method widgetSelected
} // End of class FolderBrowseListener
