/*
 * Appends a blank three-column option row to a DataSourceDialog, selects and focuses it, and
 * re-checks whether the dialog's first button may be enabled.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowSelectionListener extends SelectionAdapter {
	final DataSourceDialog owner;

	AddRowSelectionListener(DataSourceDialog paramTableEditor) {
		owner = paramTableEditor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String[] row = { "", "", "" };
		DataSourceDialog.getOptionRows(owner).add(row);
		// Refresh comes first so that the table already holds the new row at index size() - 1 when
		// it is selected.
		DataSourceDialog.getOptionTable(owner).refresh();
		DataSourceDialog.getOptionTable(owner)
				.getTable()
				.setSelection(DataSourceDialog.getOptionRows(owner).size() - 1);
		DataSourceDialog.getOptionTable(owner).getTable().forceFocus();
		DataSourceDialog.getFirstButton(owner, 0).setEnabled(DataSourceDialog.isInputValid(owner));
	}
}
