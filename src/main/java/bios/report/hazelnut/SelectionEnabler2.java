package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener composite that enables the text field if a value is checked
 *
 */
class SelectionEnabler2 extends SelectionAdapter {
    
    final ValidatorDialog2 owner;
    
    /**
     * Creates the Listener
     * @param owner The owner dialog
     */
    SelectionEnabler2(ValidatorDialog2 owner) {
        this.owner = owner;
    }
    
    /**
     * Enables the text field
     * @param e the selection event
     */
    @Override
    public void widgetSelected(final SelectionEvent e) {
        if (!ValidatorDialog2.getNullCheckBox(owner).getSelection()) {
            ValidatorDialog2.getNullText(owner).setEnabled(false);
        } else {
            ValidatorDialog2.getNullText(owner).setEnabled(true);
        }
    }
}
