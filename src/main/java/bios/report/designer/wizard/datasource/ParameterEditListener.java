/*
 * Edits the selected parameter row: it opens DataSourceDialog with that row's String[] values and
 * the full list. When the dialog returns 0, it refreshes the table and recomputes page
 * completeness.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParameterEditListener extends SelectionAdapter {
	final DataSourceWizard2 listPage;

	ParameterEditListener(DataSourceWizard2 page) {
		super();
		listPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		int index = DataSourceWizard2.getParameterViewer(listPage).getTable().getSelectionIndex();

		// With no selection the index is -1, and the upper bound skips an index past the end of
		// the list, so neither case opens the dialog.
		if ((index >= 0) && (index < DataSourceWizard2.getParameters(listPage).size())) {
			DataSourceDialog dialog = new DataSourceDialog(listPage.getShell(),
					(String[]) DataSourceWizard2.getParameters(listPage).get(index),
					DataSourceWizard2.getParameters(listPage));

			// 0 means the dialog was confirmed
			if (dialog.open() == 0) {
				DataSourceWizard2.getParameterViewer(listPage).refresh();
				listPage.setPageComplete(listPage.isInputValid());
			}
		}
	} // End of method widgetSelected
}
