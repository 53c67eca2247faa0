/*
 * Selection handler that sets the import wizard model's flag2 to false on every selection event.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetSelectionListener extends SelectionAdapter {
	final ImportWizardModel wizardModel;

	ResetSelectionListener(ImportWizardModel importwizardmodel) {
	    super();
	    this.wizardModel = importwizardmodel;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    ImportWizardModel.setFlag2(this.wizardModel, false);
	}
}
