/*
 * A button handler that adds an empty-titled row to a parameter editor, shows it selected and
 * focused, and then recomputes whether the editor is complete.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddNewEntryListener
    extends SelectionAdapter
{
    final ParameterEditor editor;

    AddNewEntryListener(ParameterEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // The row is built with a reference to the editor that will own it.
        TextHolder data = new TextHolder(editor);
        TextHolder.setTitle(data, "");
        ParameterEditor.getRows(editor).add(data);
        // The viewer is refreshed first so the table has the new row before it is selected.
        ParameterEditor.getViewer(editor).refresh();
        ParameterEditor.getViewer(editor).getTable().setSelection(ParameterEditor.getRows(editor).size() - 1);
        ParameterEditor.getViewer(editor).getTable().forceFocus();
        // Completeness is evaluated again because adding a row with an empty title can change it.
        editor.setComplete(editor.isComplete());
    }
}
