/*
 * Merges the selected query-form cells into one spanning cell. The constructor works out the
 * bounding rectangle of the selection, keeps the top-left cell's current spans for undo, and
 * computes the new spans. execute widens that cell and marks the form as user-defined. undo
 * shrinks the cell back, restores the absorbed cells and resets the saved flag. The first execute
 * always marks the editor dirty, while later runs ask the undo history.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Merges the selected cells of the query form into the top-left one; undo puts the cells back.
 */
public class PrintRunner extends ReportOperation {
	private List<QueryFormCell> oldCells;
	private QueryFormCell top;
	private int oldRowSpan;
	private int oldColSpan;
	private int rowSpan;
	private int colSpan;

	public PrintRunner(ReportEditor editor) {
		super("", editor);
		oldCells = collectCells(false);
		// With fewer than two cells there is nothing to merge, and the early return leaves top
		// unset, so execute must not run.
		if (oldCells.size() < 2) {
			executable = false;
			return;
		}
		// Example: cell (2,3) with span 1x1 and cell (3,4) with colSpan 2 give r1=2, c1=3, r2=3
		// and c2=4+2-1=5, so rowSpan is 2 and colSpan is 3.
		int r1 = Integer.MAX_VALUE, c1 = Integer.MAX_VALUE, r2 = 0, c2 = 0;
		for (QueryFormCell c : oldCells) {
			r1 = Math.min(r1, c.getRowIdx());
			c1 = Math.min(c1, c.getColIdx());
			r2 = Math.max(r2, c.getRowIdx() + c.getRowSpan() - 1);
			c2 = Math.max(c2, c.getColIdx() + c.getColSpan() - 1);
		}
		// The anchor cell is read from the grid at the rectangle's corner and not picked from the
		// selection.
		top = paramForm.getQueryGrid().getCell(r1, c1);
		oldRowSpan = top.getRowSpan();
		oldColSpan = top.getColSpan();
		rowSpan = r2 - r1 + 1;
		colSpan = c2 - c1 + 1;
		// The flag is captured before execute forces it to true, so undo can restore the earlier
		// value.
		saveUserDefined();
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		QueryFormGrid grid = paramForm.getQueryGrid();
		grid.changeCellRowSpan(top, Integer.valueOf(rowSpan));
		grid.changeCellColSpan(top, Integer.valueOf(colSpan));
		setUserDefined2(true);
		cellSelection.selectCell(top.getColIdx(), top.getRowIdx(), true);
		cellSelection.refresh();
		refreshPropertyView();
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
		grid.changeCellRowSpan(top, Integer.valueOf(oldRowSpan));
		grid.changeCellColSpan(top, Integer.valueOf(oldColSpan));
		// The cells are restored after the spans shrink, so they refill the positions the merged
		// cell gives up.
		restoreCells(oldCells);
		setUserDefined2(savedUserDefined);
		cellSelection.refresh();
		refreshPropertyView();
		editor.setDirty(undoHistoryChanged(true));
		return Status.OK_STATUS;
	}
}
