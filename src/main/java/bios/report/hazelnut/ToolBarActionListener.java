/*
 * Inserts the string stored as a toolbar widget's data into whichever of the dialog's left, center
 * or right text fields has focus, then puts the caret after it and gives that field focus again.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

class ToolBarActionListener extends SelectionAdapter
{
    final HeaderFooterDialog owner;

    private ToolBarActionListener(HeaderFooterDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        String action = (String)event.widget.getData();
        // The insert offset equals the text's length, so the caret ends right after the inserted
        // text.
        insertText(action, action.length(), false);
    }

    /**
     * The caret goes pos characters past the start of the old selection, which insert replaces:
     * inserting "abc" with the selection starting at 4 and pos 3 leaves the caret at 7. A trailing
     * space does not move it further. If none of the three fields has focus, nothing happens.
     */
    public void insertText(String text, int pos, boolean trailingSpace)
    {
        Text control = null;
        if(HeaderFooterDialog.getLeftText(owner).isFocusControl())
            control = HeaderFooterDialog.getLeftText(owner);
        else
        if(HeaderFooterDialog.getCenterText(owner).isFocusControl())
            control = HeaderFooterDialog.getCenterText(owner);
        else
        if(HeaderFooterDialog.getRightText(owner).isFocusControl())
            control = HeaderFooterDialog.getRightText(owner);
        if(control == null)
        {
            return;
        } else
        {
            int offset = control.getSelection().x + pos;
            control.insert(text + (trailingSpace ? " " : ""));
            control.setSelection(offset);
            control.setFocus();
            return;
        }
    }

    ToolBarActionListener(HeaderFooterDialog dialog, EmptyHolder emptyHolder)
    {
        this(dialog);
    }
}
