/*
 * Removes the selected row from the key-value dialog's row list and refreshes the viewer. It then
 * keeps a selection at the same index when a row still occupies it.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener3 extends SelectionAdapter {
    
    final KeyValueListDialog owner;
    
    RemoveItemListener3(KeyValueListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int itemIndex = KeyValueListDialog.getViewer(owner).getTable().getSelectionIndex();
        // The table returns -1 when nothing is selected, and this range check rejects that value.
        if (itemIndex >= 0 && itemIndex < KeyValueListDialog.getRows(owner).size()) {
            KeyValueListDialog.getRows(owner).remove (itemIndex);
            KeyValueListDialog.getViewer(owner).refresh();
            // For example, removing index 2 of 3 rows leaves 2 rows, so no row is reselected.
            if (KeyValueListDialog.getRows(owner).size() > itemIndex) {
                KeyValueListDialog.getViewer(owner).getTable().setSelection( itemIndex );
            }
        }
    }
}
