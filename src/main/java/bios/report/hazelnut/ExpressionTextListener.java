/*
 * A modify listener for the view-expression text of a TreeDataEditor; on every edit it first calls
 * publish on the editor and then stores the trimmed text as the view expression of the selected
 * item.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ExpressionTextListener
    implements ModifyListener
{

    final TreeDataEditor editor;

    public void modifyText(ModifyEvent modifyevent)
    {
        editor.publish();
        // Trimming means leading and trailing blanks typed by the user are never stored.
        TreeDataEditor.getSelectedItem(editor).setViewExp(TreeDataEditor.getViewExpText(editor).getText().trim());
    }

    ExpressionTextListener(TreeDataEditor editor)
    {
        super();
        this.editor = editor;
    }
}
