/*
 * Reacts to a pick in the control-type combo. It maps the combo text to a ParamControl type and
 * stores that type on the parameter control. It then sets the options button's enabled state from
 * ParamControl.needOptions and debugFlag.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.form.ParamControl;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParamTypeSelectionListener extends SelectionAdapter {

	final ParamControlComposite panel;

	ParamTypeSelectionListener(ParamControlComposite panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		int ctrl = ParamControl.getType(ParamControlComposite.getTypeCombo(panel).getText());
		ParamControlComposite.getParamControl(panel).setCtrlType(ctrl);
		if (ParamControl.needOptions(ctrl)) {
			ParamControlComposite.getOptionsButton(panel).setEnabled(true);
			// When debugFlag is zero the method stops here and the button stays enabled. Otherwise
			// control falls through, and the next line disables the button.
			if (BizModelWizardPage.debugFlag == 0) {
				return;
			}
		}
		ParamControlComposite.getOptionsButton(panel).setEnabled(false);
	}

}
