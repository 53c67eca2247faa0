package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Enables the OK button of the SQL map dialog while its name is valid.
 */
class ButtonEnableListener implements ModifyListener {
	final SqlMapDialog dialog;

	ButtonEnableListener(SqlMapDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent e) {
		SqlMapDialog.getButtonOf(dialog, IDialogConstants.OK_ID).setEnabled(SqlMapDialog.isNameValidOf(dialog));
	}
}
