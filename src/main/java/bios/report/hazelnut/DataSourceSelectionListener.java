package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Loads the tables of the data source chosen for the shown operation. */
class DataSourceSelectionListener extends SelectionAdapter {

	final CheckTreePanel owner;

	DataSourceSelectionListener(CheckTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		CheckTreePanel.setSelectedTable(owner, null);
		CheckTreePanel.loadOperationTablesOf(owner, CheckTreePanel.getCurrentOperation(owner),
				CheckTreePanel.getDataSourceCombo(owner).getText());
	}
}
