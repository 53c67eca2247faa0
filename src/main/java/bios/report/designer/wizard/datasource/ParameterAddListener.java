/*
 * Adds a parameter row: it opens DataSourceDialog with no initial values and the current list.
 * When the dialog returns 0, it appends the dialog's values, refreshes the table, selects the new
 * row and recomputes page completeness.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParameterAddListener extends SelectionAdapter {
	final DataSourceWizard2 listPage;

	ParameterAddListener(DataSourceWizard2 page) {
		super();
		listPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		DataSourceDialog dialog = new DataSourceDialog(listPage.getShell(),
				null, DataSourceWizard2.getParameters(listPage));

		// Any other return code, such as a cancel, leaves the list, the table and the page state
		// unchanged.
		switch (dialog.open()) {
		case 0: // dialog confirmed
			DataSourceWizard2.getParameters(listPage).add(dialog.getValues());
			DataSourceWizard2.getParameterViewer(listPage).refresh();
			// The new row is the last one, at size() - 1: after the fourth add that is index 3.
			DataSourceWizard2.getParameterViewer(listPage).getTable().setSelection(
					DataSourceWizard2.getParameters(listPage).size() - 1);
			listPage.setPageComplete(listPage.isInputValid());
		default:
			break;
		}
	} // End of method widgetSelected
} // End of class ParameterAddListener
