/*
 * Undoable operation that removes the selected columns from the report grid. The constructor
 * accepts only a current cell in row 0 outside column 0 and a selection smaller than the grid's
 * column count, and it records the Column objects. execute snapshots every cell in each column
 * (the cell, its position, span, expressions and borders), then removes the column and keeps the
 * map that removeColumn returns. undo walks the columns in reverse, reinserts each one with its
 * cells, restores the saved references and drops the snapshots, so redo simply runs execute again.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class ColumnResizeCommand
    extends CellSpanOperation {
    /**
     * One list per column, each holding Object[] snapshots in the layout built in execute.
     */
    private List[] savedCells;
    /**
     * Recorded during execute, each read after any earlier removal in the same loop, and replayed
     * in reverse by undo.
     */
    private int[] columnIndexes;
    /**
     * Column of the current cell. It is reselected after execute and passed to resetSpan in undo.
     */
    private int startColumn;
    /**
     * Per-column map returned by removeColumn. Its keys are GridCell, ReportRow, Column or
     * FillinField objects, and its values are the expressions or cell strings to put back on undo.
     */
    private Map[] savedProperties;

    private Column[] columns;
    /**
     * Separates the first run, which always marks the editor dirty, from redo, which asks the
     * history instead.
     */
    private boolean executed = false;

    public ColumnResizeCommand(String title, ReportEditor editor) {
        super(title, editor);

        Point currentCell = this.selection.getCurrentCell();
        if ((currentCell != null) && (currentCell.y == 0) && (currentCell.x > 0)) {
            Point[] selectedCells = this.selection.getSelectedCells();
            // A selection that reaches the column count disables the command. For example, 4
            // selected cells with getColCount 4 leaves nothing to keep.
            if (selectedCells.length >= this.grid.getColCount()) {
                this.executable = false;
                return;
            }
            this.startColumn = currentCell.x;
            this.columns = new Column[selectedCells.length];
            for (int i = 0; i < selectedCells.length; i++) {
                // Stores the Column objects rather than their indexes, so undo can put back the
                // same instances.
                this.columns[i] = ((Column) this.grid.getCol(selectedCells[i].x));
            }
        } else {
            this.executable = false;
        }
    }

    public IStatus execute(IProgressMonitor progressMonitor, IAdaptable adaptable)
        throws ExecutionException {
        // Rebuilt on every run because undo sets these to null.
        this.columnIndexes = new int[this.columns.length];
        this.savedCells = new ArrayList[this.columns.length];
        this.savedProperties = new Map[this.columns.length];

        for (int i = 0; i < this.columnIndexes.length; i++) {
            this.columnIndexes[i] = this.columns[i].getColIndex();
            this.savedCells[i] = new ArrayList();

            // Starts at row 1 and includes getRowCount, so row 0 is never snapshotted.
            for (int j = 1; j <= this.grid.getRowCount(); j++) {
                GridCell cell = (GridCell) this.grid.getCell(j, this.columnIndexes[i]);

                // cell, position (col, row), span (cols, rows), expressions, borders
                Object[] savedCellState = {cell, new Point(cell.getColIndex(), cell.getRowIndex()), new Point(cell.getColSpan(), cell.getRowSpan()), cell.getExpressions(), cell.getSelfBorders()};

                this.savedCells[i].add(savedCellState);

                // Skips the rows covered by a downward span. For example, at j = 2 with rowSpan 3,
                // j becomes 4, and the loop step moves it to 5.
                if (cell.getRowSpan() > 1) {
                    j += cell.getRowSpan() - 1;
                }
            }

            // removes the column and returns the references that have to be restored on undo
            this.savedProperties[i] = this.grid.removeColumn(this.columnIndexes[i]);
        }

        // If the start column no longer exists, the selection is simply cleared; otherwise the
        // column now at that index is selected.
        if (this.startColumn > this.grid.getColCount()) {
            this.selection.clear();
        } else {
            this.selection.clear();
            this.selection.selectColumn(this.startColumn);
        }

        updatePropertyView();

        if (!this.executed) {

            this.executed = true;
            this.editor.setDirty(true);
        } else {
            this.editor.setDirty(checkHistoryIndex(false));
        }

        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor progressMonitor, IAdaptable adaptable)
        throws ExecutionException {
        return execute(progressMonitor, adaptable);
    }

    public IStatus undo(IProgressMonitor progressMonitor, IAdaptable adaptable)
        throws ExecutionException {
        // Reinserting in the reverse of the removal order restores each recorded index against the
        // same neighbouring columns it was taken from.
        for (int i = this.columns.length - 1; i >= 0; i--) {
            // A blank column is inserted first, then the original Column object is put back in its
            // slot.
            this.grid.insertColumn(this.columnIndexes[i]);
            this.grid.setCol(this.columnIndexes[i], this.columns[i]);

            for (int j = 0; j < this.savedCells[i].size(); j++) {
                Object[] savedCellState = (Object[]) this.savedCells[i].get(j);
                GridCell cell = (GridCell) savedCellState[0];
                Point cellIndex = (Point) savedCellState[1];
                Point cellSpan = (Point) savedCellState[2];

                // Span, expressions and borders are restored before the cell is placed, using the
                // recorded row (y) and column (x).
                cell.setRowSpan(cellSpan.y);
                cell.setColSpan(cellSpan.x);
                cell.setExpressions((String[]) savedCellState[3]);
                cell.setSelfBorders((List[]) savedCellState[4]);

                this.grid.setCell(cellIndex.y, cellIndex.x, cell);
            }

            // Restores the references that removeColumn changed, choosing the setter from the
            // key's type.
            if ((this.savedProperties[i] != null) && (this.savedProperties[i].size() > 0)) {
                Iterator iterator = this.savedProperties[i].entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object key = entry.getKey();

                    if ((key instanceof GridCell)) {
                        ((GridCell) key).setExpressions((String[]) entry.getValue());
                    } else if ((key instanceof ReportRow)) {
                        ((ReportRow) key).setExpressions((String[]) entry.getValue());
                    } else if ((key instanceof Column)) {
                        ((Column) key).setExpressions((String[]) entry.getValue());
                    } else if ((key instanceof FillinField)) {
                        ((FillinField) key).setCell((String) entry.getValue());
                    }
                }
            }

        }

        // Snapshots are dropped here; execute takes fresh ones on redo.
        this.columnIndexes = null;
        this.savedCells = null;
        this.savedProperties = null;

        resetSpan(0, this.startColumn);


        updatePropertyView();

        // The dirty flag follows the history position rather than being set outright.
        this.editor.setDirty(checkHistoryIndex(true));
        return Status.OK_STATUS;
    }
}
