/*
 * Each edit of the password field recomputes the details page's validity through isInputValid and
 * sets page completeness from it.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DetailsPasswordTextListener implements ModifyListener {
	final DataSourceDetailsPage page;

	DetailsPasswordTextListener(DataSourceDetailsPage detailsPage) {
		page = detailsPage;
	}

	public void modifyText(ModifyEvent event) {
		page.setPageComplete(page.isInputValid());
	} // End of method modifyText
} // End of class DetailsPasswordTextListener
