/*
 * Enables the link combo of a ParamLinkDialog when its link radio is selected; when the radio is
 * not selected, the combo's state is left unchanged.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckboxEnableListener2 extends SelectionAdapter {
	final ParamLinkDialog owner;

	CheckboxEnableListener2(ParamLinkDialog paramLinkDialog) {
		owner = paramLinkDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (ParamLinkDialog.linkRadioOf(owner).getSelection()) {
			ParamLinkDialog.linkComboOf(owner).setEnabled(true);
		}
	}
}
