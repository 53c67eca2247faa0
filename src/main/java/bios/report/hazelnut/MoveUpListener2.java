/*
 * A button handler that moves the selected row of a key/value dialog up one place and refreshes
 * the viewer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveUpListener2
    extends SelectionAdapter
{
    final KeyValueListDialog dialog;


    MoveUpListener2(KeyValueListDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        int index = KeyValueListDialog.getViewer(dialog).getTable().getSelectionIndex();
        // Index 0 cannot move up, and -1 means nothing is selected. Both fail this test, as does
        // an index past the end of the rows.
        if (index > 0 && index < KeyValueListDialog.getRows(dialog).size())
        {
            // With index 2, the row is removed and put back at 1, swapping it with the row above.
            Object row = KeyValueListDialog.getRows(dialog).get(index);
            KeyValueListDialog.getRows(dialog).remove(row);
            KeyValueListDialog.getRows(dialog).add(index - 1, row);
            KeyValueListDialog.getViewer(dialog).refresh();
        }
    }
}
