/*
 * Selection handler that enables the dialog's list group and data set table, then asks the dialog
 * to recompute whether OK is enabled.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableTableSelectionListener extends SelectionAdapter {

    final ReportTypeDialog2 dialog;

    EnableTableSelectionListener(ReportTypeDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ReportTypeDialog2.getListGroup(dialog).setEnabled(true);
        ReportTypeDialog2.getDataSetViewer(dialog).getTable().setEnabled(true);
        ReportTypeDialog2.updateOkEnabled(dialog);
    }
}
