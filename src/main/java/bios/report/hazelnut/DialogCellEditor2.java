/*
 * Opens a modal dialog for a table cell instead of embedding a control in it. activate records the
 * table, its content, the bounds, the row and the column. It then builds the dialog through the
 * subclass's createDialog and lets configureDialog adjust the dialog's shell. It blocks in open
 * until the user closes the dialog and then calls finish(false). finish clears the dialog, so the
 * next activation creates a fresh one.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class DialogCellEditor2 extends InlineCellEditor
{
    private Dialog dialog;

    @Override
    public void setValue(Object value)
    {
    }

    @Override
    protected Control createControl()
    {
        return null;
    }

    @Override
    public void activate(ScrollCanvas dataTable, int _column, int _row, Rectangle bounds)
    {
        super.table = dataTable;
        content = DialogCellEditor2.super.table.getContent();
        super.bounds = bounds;
        super.row = _row;
        super.column = _column;
        // createDialog may return null; then no dialog opens, but finish(false) still runs.
        if (dialog == null)
            dialog = createDialog(DialogCellEditor2.super.table.getShell());
        if (dialog != null)
        {
            dialog.create();
            // Blocking open means finish only runs after the user has closed the dialog.
            dialog.setBlockOnOpen(true);
            configureDialog(dialog.getShell());
            dialog.open();
        }
        finish(false);
    }

    public abstract Dialog createDialog(Shell shell);

    public abstract void configureDialog(Shell shell);

    @Override
    public void finish(boolean complete)
    {
        super.finish(complete);
        dialog = null;
    }

    @Override
    public void setBounds(Rectangle rect)
    {
    }

}
