/*
 * An undoable operation that inserts a row or column into the parameter form's query grid next to
 * the selected header cell. The constructor works out the insertion index and may mark the command
 * as not executable. The first execute inserts the line and saves the new cells and row or column
 * record. Later executes, via redo, insert again and restore those saved objects, and undo removes
 * the line at the same index. Every path reselects a header cell, refreshes the property view and
 * updates the editor's dirty flag.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormRC;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class GridInsertCommand extends ReportOperation {
	private boolean isRow;
	/**
	 * index1 is the selected header position, with 0 meaning there is no valid selection. index is
	 * where the new row or column goes.
	 */
	private int index1;
	private int index;
	private List<QueryFormCell> cells;
	private QueryFormRC savedRC;

	public GridInsertCommand(String context, ReportEditor editor, boolean before, boolean isRow) {
		super(context, editor);
		this.isRow = isRow;
		Point pt = cellSelection.getSelectedPoint();
		
		// A row needs a selection in the first column, a column one in the first row
		if (pt != null) {
			// Selecting point x=0, y=3 for a row gives index1 3; index is then 3 when inserting
			// before and 4 when inserting after.
			if (isRow && pt.y > 0 && pt.x == 0) {
				index1 = pt.y;
				index = before ? index1 : index1 + 1;
			} else if (!isRow && pt.x > 0 && pt.y == 0) {
				index1 = pt.x;
				index = before ? index1 : index1 + 1;
			}
		}
		
		saveUserDefined();
		
		// Without a header selection, index1 keeps its default of 0 and the command is disabled.
		// saveUserDefined has already run in either case.
		if (index1 == 0) {
			executable = false;
			return;
		}
		// Column inserts are disabled once the grid holds 8 columns.
		if (!isRow && paramForm.getQueryGrid().getColCount() == 8) {
			executable = false;
		}
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// pending is false only on the first run; it is set below, so redo takes the restore
		// branch.
		if (!pending) {
			if (isRow) {
				cells = paramForm.getQueryGrid().insertRow(index);
				savedRC = paramForm.getQueryGrid().getRow(index);
			} else {
				cells = paramForm.getQueryGrid().insertCol(index);
				savedRC = paramForm.getQueryGrid().getCol(index);
			}
		} else {
			if (isRow) {
				paramForm.getQueryGrid().insertRow(index);
				// Reusing the cells saved on the first run means redo puts back the same cell
				// objects that existed before undo.
				for (QueryFormCell c : cells) {
					paramForm.getQueryGrid().setCell(c.getRowIdx(), c.getColIdx(), c);
				}
				paramForm.getQueryGrid().setRow(savedRC.getIdx(), savedRC);
			} else {
				paramForm.getQueryGrid().insertCol(index);
				for (QueryFormCell c : cells) {
					paramForm.getQueryGrid().setCell(c.getRowIdx(), c.getColIdx(), c);
				}
				paramForm.getQueryGrid().setCol(savedRC.getIdx(), savedRC);
			}
		}
		
		setUserDefined2(true);
		if (isRow) {
			selectCell(index, 0);
		} else {
			selectCell(0, index);
			syncGridControls();
		}
		
		refreshPropertyView();

		if (!pending) {
			pending = true;
			editor.setDirty(true);
		} else {
			// On redo, the dirty state comes from the undo history instead of being forced to
			// true.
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
		if (isRow) {
			// Removal uses the same index that execute inserted at.
			paramForm.getQueryGrid().removeRow(index);
		} else {
			paramForm.getQueryGrid().removeCol(index);
		}
		
		setUserDefined2(savedUserDefined);
		if (isRow) {
			// The selection goes back to the originally selected header at index1.
			selectCell(index1, 0);
		} else {
			selectCell(0, index1);
			syncGridControls();
		}
		
		refreshPropertyView();

		editor.setDirty(undoHistoryChanged(true));
		return Status.OK_STATUS;
	}

}
