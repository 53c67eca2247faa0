/*
 * Opens a TableSelectionPanel when the widget is selected, giving it the composite's shell, its
 * parameter control and the owner page's data source.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenFieldDialogListener extends SelectionAdapter {

	final ParamControlComposite panel;

	OpenFieldDialogListener(ParamControlComposite panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		new TableSelectionPanel(panel.getShell(), ParamControlComposite.getParamControl(panel), BizModelWizardPage.getDataSourceOf(panel.owner)).open();
	}

}
