/*
 * Deletes the mapping at the table's selected row from the dialog's mapping list and refreshes the
 * table.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveSelectedSelectionListener extends SelectionAdapter {

    final DocketParameterDialog editor;

    RemoveSelectedSelectionListener(DocketParameterDialog editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = DocketParameterDialog.getMappingTable(editor).getTable().getSelectionIndex();
        // SWT returns -1 when no row is selected. The list index must match the table row it is
        // taken from.
        if (index < 0)
            return;
        DocketParameterDialog.getMappings(editor).remove(index);
        DocketParameterDialog.getMappingTable(editor).refresh();
    }
}
