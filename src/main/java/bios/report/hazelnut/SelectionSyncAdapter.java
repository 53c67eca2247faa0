/*
 * On selection, passes the grouping button's current checked state to
 * FormatDialog.callGroupingOption, which keeps the dialog's grouping option in step with the
 * button each time it changes.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionSyncAdapter extends SelectionAdapter {
    final FormatDialog dialog;

    SelectionSyncAdapter(final FormatDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        FormatDialog.callGroupingOption(this.dialog, FormatDialog.getGroupingButton(this.dialog).getSelection());
    }
}
