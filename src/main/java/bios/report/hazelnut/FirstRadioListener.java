/*
 * Sets the import wizard's second flag to true whenever this radio button reports a selection.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstRadioListener extends SelectionAdapter {
    final ImportWizardModel dialog;

    FirstRadioListener(ImportWizardModel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        ImportWizardModel.setFlag2(this.dialog, true);
    }
}
