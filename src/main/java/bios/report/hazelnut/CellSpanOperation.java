/*
 * Wraps one undoable editor action around a report editor, with subclasses supplying the actual
 * work through the history's execute callback. The constructor captures the editor's undo context,
 * its top pane as the selection and its first grid, and registers that context on the operation.
 * The no-argument entry points (execute, run, perform, open, apply) all funnel into
 * executeCommand, which hands the operation to the editor's operation history. Subclasses share
 * protected helpers to reselect a single cell, refresh the active page and the property view,
 * reset a cell, and compare the editor's undo mark with the undo history length.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.property.prop.PropertyAdaptable;
import bios.report.designer.views.property.prop.PropertyPageAdapter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.graphics.Point;

public abstract class CellSpanOperation extends AbstractOperation {
    protected ReportEditor editor;
    protected IUndoContext undoContext;
    protected ScrollCanvas selection;
    protected ReportGrid grid;
    protected boolean executable;
    protected boolean undoable;
    protected boolean redoable;
    public static int instanceCount;
    /** neutral 0: any other value changes the commands' branches */
    public static int debugFlag;

    public CellSpanOperation(final String s, final ReportEditor editor) {
        super(s);
        this.executable = true;
        this.undoable = true;
        this.redoable = true;
        this.editor = editor;
        // The undo context must be read before addContext below, which registers it so the history
        // files this operation under the editor's undo stack.
        this.undoContext = editor.getUndoContext();
        this.selection = editor.getTopPane();
        this.grid = (ReportGrid)editor.getReport().getGrid(0);
        this.addContext(this.undoContext);
    }

    /**
     * Returns true when the undo mark differs from the undo history length shifted by -1 when b is
     * true and by +1 otherwise; with a history of 5 entries and b true, the mark is compared with
     * 4, so a mark of 4 yields false.
     */
    protected boolean checkHistoryIndex(final boolean b) {
        return this.editor.getUndoMark() != this.editor.getOperationHistory().getUndoHistory(this.editor.getUndoContext()).length + (b ? -1 : 1);
    }

    /**
     * The arguments are swapped on the way to the pane: n2 becomes the point's x and n its y.
     * Clearing first leaves this cell as the only selection before the view refresh.
     */
    protected void selectCell(final int n, final int n2) {
        this.selection.clearSelection();
        this.selection.setFocusCell(n2, n);
        this.selection.selectCells(new Point[] { new Point(n2, n) }, true);
        this.refreshView();
    }

    protected void refreshView() {
        this.editor.getContentManager().getActivePage().update();
    }

    protected void resetSpan(final int n, final int n2) {
        // Acts only when the product is zero, e.g. (2, 0) gives 0 and resets the cell, while (2,
        // 3) gives 6 and does nothing.
        if (n * n2 == 0) {
            this.selection.resetCell(new Point(n2, n));
            this.selection.updateCell(n2, n, 0);
        }
    }

    protected void updatePropertyView() {
        ((PropertyPageAdapter)this.editor.getAdapter(PropertyAdaptable.class)).refresh();
    }

    /**
     * Undo and redo are refused while the selection pane is editing, whatever the undoable and
     * redoable fields hold.
     */
    public boolean canUndo() {
        return !this.selection.isEditing() && this.undoable;
    }

    public boolean canRedo() {
        return !this.selection.isEditing() && this.redoable;
    }

    public boolean canExecute() {
        return this.executable;
    }

    public void execute() {
        executeCommand();
    }

    public void run() {
        executeCommand();
    }

    public void perform() {
        executeCommand();
    }

    public void open() {
        executeCommand();
    }

    public void apply() {
        executeCommand();
    }

    public void executeCommand() {
        try {
            // The history calls back this operation's execute(IProgressMonitor, IAdaptable) with a
            // null monitor and null info; an ExecutionException is only printed, so callers of the
            // entry points never learn that execution failed.
            this.editor.getOperationHistory().execute(this, null, null);
        }
        catch (ExecutionException ex) {
            ex.printStackTrace();
        }
    }
}
