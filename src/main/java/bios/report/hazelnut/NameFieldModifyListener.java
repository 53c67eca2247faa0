package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Enables the OK button of a DataSourceDialog when its input is valid.
 */
class NameFieldModifyListener implements ModifyListener {
	final DataSourceDialog dialog;

	NameFieldModifyListener(DataSourceDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		DataSourceDialog.getFourthButton(dialog, 0).setEnabled(DataSourceDialog.isInputValid(dialog));
	}
}
