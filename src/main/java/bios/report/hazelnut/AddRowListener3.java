/*
 * Handles the add button of KeyValueListDialog by growing its row list and refreshing its viewer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Adds an empty name/value row and selects it. */
class AddRowListener3 extends SelectionAdapter {
    final KeyValueListDialog owner;

    AddRowListener3(KeyValueListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        KeyValueListDialog.getRows(owner).add(new String[] { "", "" });
        KeyValueListDialog.getViewer(owner).refresh();
        // The new row is the last one, so the index is size - 1.
        KeyValueListDialog.getViewer(owner).getTable().setSelection(KeyValueListDialog.getRows(owner).size() - 1);
        // After the rows change, button 0 is re-enabled or disabled from isValid.
        KeyValueListDialog.getActionButton(owner, 0).setEnabled(KeyValueListDialog.isValid(owner));
    }
}
