/*
 * Moves the selected option row of the data source dialog one place down and refreshes the option
 * table.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Move down
class MoveDownHandler extends SelectionAdapter {

    final DataSourceDialog owner;

    
    MoveDownHandler(DataSourceDialog owner0) {
        super();
        this.owner = owner0;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = DataSourceDialog.getOptionTable(owner).getTable().getSelectionIndex();

        // Both the last row and -1 (no selection) are ignored. Example: with three rows, index 1
        // moves to index 2, while index 2 stays put.
        if (index < DataSourceDialog.getOptionRows(owner).size() - 1 && index >= 0) {
            Object element = DataSourceDialog.getOptionRows(owner).get(index);
            DataSourceDialog.getOptionRows(owner).remove(element);
            DataSourceDialog.getOptionRows(owner).add(index + 1, element);
            DataSourceDialog.getOptionTable(owner).refresh();
        }
    }

}
