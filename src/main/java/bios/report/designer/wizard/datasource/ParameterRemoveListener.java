/*
 * Removes the selected parameter row, refreshes the table and recomputes page completeness. An
 * index outside the list, including -1 when nothing is selected, does nothing.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParameterRemoveListener extends SelectionAdapter {
	final DataSourceWizard2 listPage;

	ParameterRemoveListener(DataSourceWizard2 page) {
		super();
		listPage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		int index = DataSourceWizard2.getParameterViewer(listPage).getTable().getSelectionIndex();

		if ((index >= 0) && (index < DataSourceWizard2.getParameters(listPage).size())) {
			DataSourceWizard2.getParameters(listPage).remove(index);
			DataSourceWizard2.getParameterViewer(listPage).refresh();

			// Selects the row that moved into the removed slot. For example, removing index 2 of 3
			// rows leaves 2 rows, so no row is selected.
			if (DataSourceWizard2.getParameters(listPage).size() > index)
				DataSourceWizard2.getParameterViewer(listPage).getTable().setSelection(index);

			listPage.setPageComplete(listPage.isInputValid());
		}
	} // End of method widgetSelected

} // End of class ParameterRemoveListener
