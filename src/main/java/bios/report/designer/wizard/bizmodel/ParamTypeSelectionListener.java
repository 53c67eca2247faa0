package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.form.ParamControl;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParamTypeSelectionListener extends SelectionAdapter {

	final ParamControlPanel panel;

	ParamTypeSelectionListener(ParamControlPanel panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		int ctrl = ParamControl.getType(ParamControlPanel.getTypeCombo(panel).getText());
		ParamControlPanel.getParamControl(panel).setCtrlType(ctrl);
		if (ParamControl.needOptions(ctrl)) {
			ParamControlPanel.getOptionsButton(panel).setEnabled(true);
			if (BizModelWizardPage.debugFlag == 0) {
				return;
			}
		}
		ParamControlPanel.getOptionsButton(panel).setEnabled(false);
	}

}
