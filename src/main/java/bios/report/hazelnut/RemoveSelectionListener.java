/*
 * Deletes the row selected in DataSourceDialog's option table from its backing row list, refreshes
 * the viewer, and keeps the same index selected, so the following row takes the selection.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveSelectionListener extends SelectionAdapter {
    
    final DataSourceDialog owner;
    
    RemoveSelectionListener(DataSourceDialog self) {
        owner = self;
    }
    
    public void widgetSelected(SelectionEvent event) {
        int selection = DataSourceDialog.getOptionTable(owner).getTable().getSelectionIndex();
        // Stops on -1, which means nothing is selected, and on any index beyond the list.
        if (selection < 0 || selection >= DataSourceDialog.getOptionRows(owner).size()) {
            return;
        }
        DataSourceDialog.getOptionRows(owner).remove(selection);
        DataSourceDialog.getOptionTable(owner).refresh();
        // Example: removing index 0 of three rows selects the former second row, while removing
        // the last row leaves nothing selected.
        if (DataSourceDialog.getOptionRows(owner).size() > selection) {
            DataSourceDialog.getOptionTable(owner).getTable().setSelection(selection);
        }
    }
}
