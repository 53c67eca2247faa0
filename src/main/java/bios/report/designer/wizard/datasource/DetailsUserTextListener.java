/*
 * Each edit of the user field recomputes the details page's validity through isInputValid and sets
 * page completeness from it.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DetailsUserTextListener implements ModifyListener {

	final DataSourceDetailsPage page;

	DetailsUserTextListener(DataSourceDetailsPage detailsPage) {
		page = detailsPage;
	}

	public void modifyText(ModifyEvent event) {
		page.setPageComplete(page.isInputValid());
	} // End of method modifyText
} // End of class DetailsUserTextListener
