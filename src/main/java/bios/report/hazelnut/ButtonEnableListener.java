/*
 * On every text change in the DataSourceDialog it was built with, re-runs that dialog's input
 * check and enables or disables its button at index zero to match.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ButtonEnableListener implements ModifyListener {
	final DataSourceDialog dialog;

	ButtonEnableListener(DataSourceDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		DataSourceDialog.getSixthButton(dialog, 0).setEnabled(DataSourceDialog.isInputValid(dialog));
	}
}
