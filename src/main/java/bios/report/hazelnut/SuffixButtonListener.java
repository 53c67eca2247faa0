/*
 * Passes the suffix button's current checked state to the dialog's `callPrefixOption` each time
 * the button is selected.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SuffixButtonListener extends SelectionAdapter {
    final FormatDialog dialog;

    SuffixButtonListener(FormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        FormatDialog.callPrefixOption(this.dialog, FormatDialog.getSuffixButton(this.dialog).getSelection());
    }
}
