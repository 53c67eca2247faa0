package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValidatorToggleListener extends SelectionAdapter {
	final ValidatorDialog dialog;

	ValidatorToggleListener(ValidatorDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		if (!ValidatorDialog.getToggleButton(dialog).getSelection()) {
			ValidatorDialog.getDependentControl(dialog).setEnabled(false);
			if (!Settings.disabled) {
				return;
			}
		}
		ValidatorDialog.getDependentControl(dialog).setEnabled(true);
	}
}
