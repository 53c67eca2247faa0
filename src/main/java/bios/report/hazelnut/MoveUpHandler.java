/*
 * Moves the selected item of the table editor panel one place up in its item list and refreshes
 * the viewer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Move up
class MoveUpHandler extends SelectionAdapter {

    final TableEditorPanel owner;

    
    MoveUpHandler(TableEditorPanel owner0) {
        super();
        this.owner = owner0;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = TableEditorPanel.getViewer(owner).getTable().getSelectionIndex();

        // Index 0 and -1 (no selection) are ignored; index 3 becomes index 2.
        if (index > 0 && index < TableEditorPanel.getItems(owner).size()) {
            Object element = TableEditorPanel.getItems(owner).get(index);
            TableEditorPanel.getItems(owner).remove(element);
            TableEditorPanel.getItems(owner).add(index - 1, element);
            TableEditorPanel.getViewer(owner).refresh();
        }
    }

}
