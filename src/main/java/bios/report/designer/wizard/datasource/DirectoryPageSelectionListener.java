/*
 * On each widget selection, re-runs isInputValid on the directory page and sets page completeness
 * from the result, keeping the wizard's Next and Finish state in step with the input.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DirectoryPageSelectionListener extends SelectionAdapter {
	final DataSourceDetailsPage2 directoryPage;

	DirectoryPageSelectionListener(DataSourceDetailsPage2 page) {
		directoryPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		directoryPage.setPageComplete(directoryPage.isInputValid());
	} // End of method widgetSelected
} // End of class DirectoryPageSelectionListener
