package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Choosing "no upload file" disables the upload file name (the twin of EnableSelectionListener). */
class DisableOnSelectAdapter extends SelectionAdapter {
    final OptionPanel owner;

    DisableOnSelectAdapter(OptionPanel owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        OptionPanel.getUpFileNameText(owner).setEnabled(false);
    }
}
