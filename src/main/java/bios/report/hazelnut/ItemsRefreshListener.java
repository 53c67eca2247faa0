/*
 * Keeps the column combos of DataSourceDialog in step with its data-set combo. On each text change
 * it looks up that data set's column names, loads them into both the value and the view column
 * combos, and then checks the input again to enable or disable the dialog's button.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ItemsRefreshListener implements ModifyListener {
	
	final DataSourceDialog owner;
	
	ItemsRefreshListener(DataSourceDialog dialog) {
		owner = dialog;
	}
	
	public void modifyText(ModifyEvent e) {
		String[] sa = owner.getColumnNames(DataSourceDialog.getDataSetCombo(owner).getText());
		// A null lookup leaves both combos with their old items, but the validation below still
		// runs.
		if (sa != null) {
			DataSourceDialog.getValueColCombo(owner).setItems(sa);
			DataSourceDialog.getViewColCombo(owner).setItems(sa);
		}
		// Validate Update  
		DataSourceDialog.getFourthButton(owner, 0).setEnabled(DataSourceDialog.isInputValid(owner));
	}

}
