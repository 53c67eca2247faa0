/*
 * Each edit of the file field re-runs isInputValid on the file page and sets page completeness
 * from the result.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilePageTextListener implements ModifyListener {
	final FilePage filePage;

	FilePageTextListener(FilePage page) {
		filePage = page;
	}

	public void modifyText(ModifyEvent event) {
		filePage.setPageComplete(filePage.isInputValid());
	} // End of method modifyText

} // End of class FilePageTextListener
