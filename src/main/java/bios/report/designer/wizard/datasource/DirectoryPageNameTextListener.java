/*
 * On each edit of the name field, re-runs isInputValid on the directory page and sets page
 * completeness from the result, so the wizard buttons follow the input.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DirectoryPageNameTextListener implements ModifyListener {
	final DataSourceDetailsPage2 directoryPage;

	DirectoryPageNameTextListener(DataSourceDetailsPage2 page) {
		directoryPage = page;
	}

	public void modifyText(ModifyEvent event) {
		directoryPage.setPageComplete(directoryPage.isInputValid());
	} // End of method modifyText
} // End of class DirectoryPageNameTextListener
