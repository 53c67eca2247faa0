/*
 * A button handler that deletes the selected entry of a property dialog. It then selects whichever
 * entry moved into the same place, loads it into the detail panel and revalidates button 0.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveSelectedListener
    extends SelectionAdapter
{
    final PropertyEditorDialog dialog;


    RemoveSelectedListener(PropertyEditorDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        int index = PropertyEditorDialog.getViewer(dialog).getTable().getSelectionIndex();
        // An index of -1, meaning nothing is selected, or a stale index past the end leaves the
        // list untouched.
        if (index < 0 || index >= PropertyEditorDialog.getEntries(dialog).size())
            return;
        PropertyEditorDialog.getEntries(dialog).remove(index);
        PropertyEditorDialog.getViewer(dialog).refresh();
        // If the last entry was removed, no entry takes its place, so nothing is selected and the
        // detail panel and button are left as they were. Removing index 2 of 3 leaves size 2,
        // which fails this test.
        if (PropertyEditorDialog.getEntries(dialog).size() > index)
        {
            PropertyEditorDialog.getViewer(dialog).getTable().setSelection(index);
            PropertyEditorDialog.getViewer(dialog).getTable().forceFocus();
            // The entry at this index is cast to ParamDraft before it is given to the detail
            // panel.
            PropertyEditorDialog.getDetailPanel(dialog).setItem((ParamDraft)PropertyEditorDialog.getEntries(dialog).get(index));
            PropertyEditorDialog.getButton(dialog, 0).setEnabled(PropertyEditorDialog.validate(dialog));
        }
    }
}
