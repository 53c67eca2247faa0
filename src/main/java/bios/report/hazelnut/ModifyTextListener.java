package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** A parameter text of a {@link ReportParametersDialog} changed: the input is checked again. */
class ModifyTextListener implements ModifyListener {
	final ReportParametersDialog dialog;

	ModifyTextListener(ReportParametersDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		ReportParametersDialog.validateInput(dialog);
	}
}
