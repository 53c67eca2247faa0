/*
 * Undoable command that inserts a grid row beside a selected row header and can later remove and
 * restore it. The constructor picks the target index from the selection's header point. execute
 * inserts the row and recomputes spans. undo snapshots the row and its top-left cells before
 * removing the row. redo calls execute, which rebuilds the row from that snapshot instead of
 * inserting a fresh one, then refreshes the property view and the editor's dirty flag.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

/**
 * 插入表格行的操作。
 * 
 * 
 */
public class CellSpanCommand extends CellSpanOperation {
    /**
     * 构造方法
     * 
     * @param label 操作标签
     * @param editor 编辑窗口
     */
    public CellSpanCommand(String label, ReportEditor editor, boolean spanUp) {
        super(label, editor);

        Point p = selection.getHeaderPoint();

        // Only a row header point (x is 0, y is above 0) enables the command. With header point
        // (0, 3), spanUp false puts the new row at index 4 and spanUp true puts it at index 3.
        if ((p != null) && (p.y >0 && p.x == 0)) {
            rowSpan = p.y;

            rowIndex = spanUp ? rowSpan : (rowSpan + 1);
        } else {
            // A zero rowSpan makes execute return CANCEL_STATUS without touching the grid.
            rowSpan = 0;
        }
    }

    private int rowSpan;
    private int rowIndex;
    /**
     * Filled by undo with one Object[5] per top-left cell: the cell, its (column, row) position,
     * its (colSpan, rowSpan) size, its property values and its border lists. It is cleared once
     * execute has restored them.
     */
    private List savedCells;
    private ReportRow savedRow;

    private boolean applied = false;

    public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) throws ExecutionException {
        if (rowSpan == 0) {
            return Status.CANCEL_STATUS;
        }

        if (!applied) {
            grid.insertRow(rowIndex);
        } else {
            // Redo path: the same row object and cell instances are put back, with the spans and
            // properties they had before removal.
            grid.insertEmptyRow(rowIndex);
            grid.setRow(rowIndex, savedRow);

            for (int i = 0; i < savedCells.size(); i++) {
                Object[] saveData = (Object[]) savedCells.get(i);
                CellReference cell = (CellReference) saveData[0];
                Point pos = (Point) saveData[1];
                Point size = (Point) saveData[2];

                cell.setRowSpan(size.y);
                cell.setColSpan(size.x);
                cell.setPropValues((String[]) saveData[3]);
                cell.setSelfBorders((List[]) saveData[4]);
                grid.setCell(pos.y, pos.x, cell);
            }
            savedCells = null;
        }

        
        resetSpan(rowIndex, 0);

        
        
        updatePropertyView();
        

        if (!applied) {
            applied = true;
            editor.setDirty(true);
        }
        else {
            // Runs after the first take the dirty state from checkHistoryIndex instead of forcing
            // it on.
            editor.setDirty(checkHistoryIndex(false));
        }

        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable uiInfo) throws ExecutionException {
        return execute(monitor, uiInfo);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable uiInfo) throws ExecutionException {
        savedRow = (ReportRow) grid.getRow(rowIndex);
        savedCells = new ArrayList();
        for (int i = 1; i <= grid.getColCount(); i++) {
            CellReference cell = (CellReference) grid.getCell(rowIndex, i);

            Object[] saveData = new Object[5];
            saveData[0] = cell;
            saveData[1] = new Point(cell.getColIndex(), cell.getRowIndex());
            saveData[2] = new Point(cell.getColSpan(), cell.getRowSpan());
            saveData[3] = cell.getPropValues();
            saveData[4] = cell.getBorderLists();

            savedCells.add(saveData);

            // Skips the columns covered by a horizontal span so each merged cell is saved once. A
            // cell at column 1 with colSpan 3 makes the next read start at column 4.
            if (cell.getColSpan() > 1) {
                i += cell.getColSpan() - 1;
            }
        }

        grid.removeRow(rowIndex);
        
        resetSpan(rowSpan, 0);

        updatePropertyView();

        
        
        editor.setDirty(checkHistoryIndex(true));
        return Status.OK_STATUS;
    }
}
