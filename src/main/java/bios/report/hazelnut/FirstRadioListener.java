package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstRadioListener extends SelectionAdapter {
    final ProjectImportDialog dialog;

    FirstRadioListener(ProjectImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        ProjectImportDialog.setFlag2(this.dialog, true);
    }
}
