/*
 * Moves the selected row of a DataSourceDialog's option table up one place in the row list behind
 * the table, then refreshes the viewer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Move up
class MoveUpSelectionAdapter extends SelectionAdapter {
    final DataSourceDialog owner;

    MoveUpSelectionAdapter(DataSourceDialog owner0) {
        super();
        this.owner = owner0;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = DataSourceDialog.getOptionTable(owner).getTable().getSelectionIndex();
        // Row 0 cannot move up, and -1 (no selection) fails the same test. The upper bound rejects
        // any index past the list.
        if (index > 0 && index < DataSourceDialog.getOptionRows(owner).size()) {
            Object element = DataSourceDialog.getOptionRows(owner).remove(index);
            // Example: selecting row 2 of [a,b,c] removes c and inserts it at 1, giving [a,c,b].
            DataSourceDialog.getOptionRows(owner).add(index - 1, element);
            DataSourceDialog.getOptionTable(owner).refresh();
        }
    }
}
