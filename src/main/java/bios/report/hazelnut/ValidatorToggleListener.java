/*
 * Disables the null-tip text when the null button is unchecked and enables it when checked; with
 * FormatDialog.disabled set, the text is enabled either way.
 */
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
		if (!ValidatorDialog.nullButtonOf(dialog).getSelection()) {
			ValidatorDialog.nullTipTextOf(dialog).setEnabled(false);
			if (!FormatDialog.disabled) {
				return;
			}
		}
		ValidatorDialog.nullTipTextOf(dialog).setEnabled(true);
	}
}
