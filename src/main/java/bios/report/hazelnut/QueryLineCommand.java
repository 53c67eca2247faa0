/*
 * Removes one row or column of the query form, chosen by a selected header cell. The constructor
 * accepts only a row header (column 0, row above 0) or a column header (row 0, column above 0),
 * and only while more than one such line remains; otherwise index stays 0 and the command is not
 * executable. execute saves the line's distinct cells and its row or column object before removing
 * it. undo inserts an empty line at the same index, reattaches what was saved, and reselects the
 * header.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.core.model.form.QueryFormRC;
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
 * Removes the selected row (or column) of the query form; undo puts it back with its cells.
 */
public class QueryLineCommand extends ReportOperation {
	private final boolean isRow;
	private int index;
	private QueryFormRC savedRC;
	private List<QueryFormCell> savedCells;

	public QueryLineCommand(String label, ReportEditor editor, boolean isRow) {
		super(label, editor);
		this.isRow = isRow;
		Point pt = cellSelection.getSelectedPoint();
		QueryFormGrid grid = paramForm.getQueryGrid();
		if (pt != null) {
			// Point x is the column and y is the row. For example, (0,3) in a grid with 4 rows
			// picks row 3, while (2,3) is a body cell and leaves index at 0.
			if (isRow && pt.y > 0 && pt.x == 0 && grid.getRowCount() > 1)
				index = pt.y;
			else if (!isRow && pt.x > 0 && pt.y == 0 && grid.getColCount() > 1)
				index = pt.x;
		}
		saveUserDefined();
		if (index == 0)
			executable = false;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		QueryFormGrid grid = paramForm.getQueryGrid();
		savedCells = new ArrayList<QueryFormCell>();
		// Positions start at 1 because position 0 is the header. A cell spanning several positions
		// is reached more than once, so the contains check keeps it in the list only once.
		int n = isRow ? grid.getColCount() : grid.getRowCount();
		for (int i = 1; i <= n; i++) {
			QueryFormCell cell = isRow ? grid.getCell(index, i) : grid.getCell(i, index);
			if (cell != null && !savedCells.contains(cell))
				savedCells.add(cell);
		}
		// The row or column object is taken before removal, because undo needs it to rebuild the
		// line.
		savedRC = isRow ? grid.getRow(index) : grid.getCol(index);
		if (isRow)
			grid.removeRow(index);
		else
			grid.removeCol(index);
		setUserDefined2(true);
		if (!isRow)
			syncGridControls();
		// The selected header no longer exists after removal, so the selection is reset and not
		// refreshed.
		cellSelection.reset();
		refreshPropertyView();
		// The first execute marks the editor dirty; a redo asks the undo history instead.
		if (!pending) {
			pending = true;
			editor.setDirty(true);
		} else {
			editor.setDirty(undoHistoryChanged(false));
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		QueryFormGrid grid = paramForm.getQueryGrid();
		if (isRow) {
			// The inserted line is empty, so the saved row object is set back at the same index.
			grid.insertRow(index);
			grid.setRow(index, savedRC);
		} else {
			grid.insertCol(index);
			grid.setCol(index, savedRC);
		}
		// Each saved cell is put back at the row and column it reports.
		for (QueryFormCell c : savedCells)
			grid.setCell(c.getRowIdx(), c.getColIdx(), c);
		setUserDefined2(savedUserDefined);
		if (isRow) {
			// The restored header is reselected: column 0 of the row, or row 0 of the column.
			selectCell(index, 0);
		} else {
			selectCell(0, index);
			syncGridControls();
		}
		cellSelection.refresh();
		refreshPropertyView();
		editor.setDirty(undoHistoryChanged(true));
		return Status.OK_STATUS;
	}
}
