package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilterTextListener implements ModifyListener {
	final DataSetOptionsPanel owner;

	FilterTextListener(DataSetOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		String dataSet = DataSetOptionsPanel.getDataSetCombo(this.owner).getText();
		String[] colNames = this.owner.getColumnNames(dataSet);

		if (colNames != null) {
			DataSetOptionsPanel.getValueCombo(this.owner).setItems(colNames);
			DataSetOptionsPanel.getViewCombo(this.owner).setItems(colNames);
		}

		this.owner.refreshOptions();
	}
}
