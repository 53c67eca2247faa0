/*
 * Base for param-form edits that run through the editor's operation history and undo context. The
 * constructor captures the editor, its undo context, bottom pane and param form and registers the
 * context; execute and apply both route through execute2 into the history. Subclasses use the
 * helpers to collect selected cells, put old cells back, resync grid controls and save or restore
 * the grid's user-defined flag; undo and redo are refused while a cell is being edited.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamForm;
import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.property.prop.PropertyPageAdapter;
import bios.report.designer.views.property.prop.PropertyAdaptable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.graphics.Point;

public abstract class ReportOperation extends AbstractOperation
{

    /**
     * The param form is captured once, so the operation acts on the form the report held at
     * construction.
     */
    public ReportOperation(String label, ReportEditor editor)
    {
        super(label);
        executable = true;
        undoable = true;
        redoable = true;
        this.editor = editor;
        undoContext = editor.getUndoContext();
        cellSelection = editor.getBottomPane();
        paramForm = editor.getReport().getParamForm();
        addContext(undoContext);
    }

    /**
     * Compares the editor's undo mark with the history length after this step: with 4 entries an
     * undo gives 3, so a mark of 3 returns false, meaning the step lands back on the saved point.
     */
    protected boolean undoHistoryChanged(boolean undo)
    {
        int count = editor.getOperationHistory().getUndoHistory(editor.getUndoContext()).length;
        int delta = undo ? -1 : 1;
        return editor.getUndoMark() != count + delta;
    }

    protected void refreshPropertyView()
    {
        ((PropertyPageAdapter)editor.getAdapter(PropertyAdaptable.class)).refresh();
    }

    protected void syncGridControls()
    {
        // The column control's last column is the last index of the query grid, e.g. 6 columns
        // give 5.
        editor.getContentManager().getColumnControl().setLastColumn(paramForm.getQueryGrid().getColCount() - 1);
        editor.getContentManager().getNotNullMarkAction().setChecked(paramForm.isNotNullMark());
    }

    protected void selectCell(int row, int col)
    {
        // The product is zero only when row or column is 0, so cells on the first row or first
        // column are anchored and scrolled to; (2,3) does nothing. Point takes column as x and row
        // as y.
        if(row * col == 0)
        {
            cellSelection.setAnchorCell(new Point(col, row));
            cellSelection.scrollToCell(col, row, 0);
        }
    }

    /**
     * Each saved cell goes back to its own row and column; cells already in place by identity are
     * left alone, and an empty argument does nothing. With singleStep only the first cell is
     * handled.
     */
    protected void restoreCells(QueryFormCell... oldCells)
    {
        QueryFormGrid grid = editor.getReport().getParamForm().getQueryGrid();
        QueryFormCell cellArray[] = oldCells;
        int length = cellArray.length;
        int index = 0;
        do
        {
            if(index >= length)
                break;
            QueryFormCell oldCell = cellArray[index];
            if(grid.getCell(oldCell.getRowIdx(), oldCell.getColIdx()) != oldCell)
                grid.setCell(oldCell.getRowIdx(), oldCell.getColIdx(), oldCell);
            index++;
            if(ReportOperation.singleStep)
                break;
        } while(true);
    }

    /**
     * Only top-left cells of merged regions are taken, so a merged region adds one cell; nonempty
     * skips empty cells, a null or empty selection gives an empty list, and singleStep ends the
     * loop after the first point.
     */
    protected List<QueryFormCell> collectCells(boolean nonempty)
    {
        List cells = new ArrayList();
        Point selected[] = editor.getBottomPane().getSelectedPoints();
        if(selected != null && selected.length > 0)
        {
            Point pointArray[] = selected;
            int length = pointArray.length;
            int index = 0;
            do
            {
                if(index >= length)
                    break;
                Point p = pointArray[index];
                if(paramForm.getQueryGrid().isTopLeft(p.y, p.x))
                {
                    QueryFormCell oldCell = paramForm.getQueryGrid().getCell(p.y, p.x);
                    if(nonempty)
                    {
                        if(!oldCell.isEmpty())
                        {
                            cells.add(oldCell);
                            if(ReportOperation.singleStep)
                                cells.add(oldCell);
                        }
                    } else
                    {
                        cells.add(oldCell);
                    }
                }
                index++;
            } while(!ReportOperation.singleStep);
        }
        return cells;
    }

    protected void restoreCells(List<QueryFormCell> cells)
    {
        restoreCells((QueryFormCell[])cells.toArray(new QueryFormCell[cells.size()]));
    }

    public boolean canUndo()
    {
        // While a cell editor is open, undo is refused regardless of the undoable flag.
        if(cellSelection.isEditing())
            return false;
        else
            return undoable;
    }

    public boolean canRedo()
    {
        if(cellSelection.isEditing())
            return false;
        else
            return redoable;
    }

    public boolean canExecute()
    {
        return executable;
    }

    protected void saveUserDefined()
    {
        // Records the grid's user-defined flag so a later setUserDefined call can put it back.
        savedUserDefined = paramForm.getQueryGrid().isUserDefined();
    }

    protected void setUserDefined(boolean userDefined)
    {
        setUserDefined2(userDefined);
    }

    protected void setUserDefined2(boolean userDefined)
    {
        // The grid is written only when the value actually changes.
        if(paramForm.getQueryGrid().isUserDefined() != userDefined)
            paramForm.getQueryGrid().setUserDefined(userDefined);
    }

    public void apply()
    {
        execute2();
    }

    public void execute()
    {
        execute2();
    }

    /**
     * The operation history runs this operation with no monitor and no info; an ExecutionException
     * is printed and not rethrown, so callers get no failure signal.
     */
    public void execute2()
    {
        try
        {
            editor.getOperationHistory().execute(this, null, null);
        }
        catch(ExecutionException e)
        {
            e.printStackTrace();
        }
    }

    protected ReportEditor editor;
    protected IUndoContext undoContext;
    protected ScrollCanvas cellSelection;
    protected ParamForm paramForm;
    protected boolean executable;
    protected boolean undoable;
    protected boolean redoable;
    protected boolean pending;
    protected boolean savedUserDefined;
    /**
     * When true, the cell loops in restoreCells and collectCells stop after their first element.
     */
    public static boolean singleStep;
    /** neutral false: any other value cuts the commands' loops short */
    public static boolean breakLoops;
}
