/*
 * Each edit of the name field sets the page's completeness from isNameValid, so the page stays
 * incomplete while the name is invalid.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FolderTextListener implements ModifyListener {
	final DataSourceNamePage folderPage;

	FolderTextListener(DataSourceNamePage page) {
		folderPage = page;
	}

	public void modifyText(ModifyEvent event) {
		folderPage.setPageComplete(folderPage.isNameValid());
	} // End of method modifyText
} // End of class FolderTextListener
