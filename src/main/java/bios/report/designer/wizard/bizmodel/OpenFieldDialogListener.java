package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenFieldDialogListener extends SelectionAdapter {

	final ParamControlPanel panel;

	OpenFieldDialogListener(ParamControlPanel panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		new ParamFieldDialog(panel.getShell(), ParamControlPanel.getParamControl(panel), BizModelWizardPage.getDocketOf(panel.owner)).open();
	}

}
