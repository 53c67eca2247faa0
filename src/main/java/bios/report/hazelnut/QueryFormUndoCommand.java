/*
 * Undoable operation that clears the query-form cells gathered at construction and restores them
 * on undo. The constructor captures the cells, their column/row positions and the cursor, and
 * makes the operation executable only when at least one cell was found. Execute saves each cell's
 * content before clearing it, and undo writes the saved contents back by index, so undo depends on
 * an earlier execute. Both paths reselect the same cells and cursor, then set the editor's dirty
 * state.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class QueryFormUndoCommand extends ReportOperation {
	
	private List<QueryFormCell> cells = new ArrayList<QueryFormCell>();
	private ArrayList<Object> savedContents = new ArrayList<Object>();
	private Point[] positions;
	private Point cursor;

	public QueryFormUndoCommand(ReportEditor editor) {
		super("", editor);
		loadCells();
		executable = cells.size() > 0;
		saveUserDefined();
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		savedContents.clear();
		for (QueryFormCell cell : cells) {
			savedContents.add(cell.getContent());
			cell.clearCell();
			// With the shared singleStep flag set, only the first cell is saved and cleared.
			// savedContents then holds a single entry, which matches undo's loop stopping after
			// one cell.
			if (ReportOperation.singleStep) break;
		}

		try {
			cellSelection.clear();
			cellSelection.setSelection(positions, true);
			if (cursor != null) {
				cellSelection.setCursor(cursor.x, cursor.y);
			}
		} catch (RuntimeException ee) {
			throw ee;
		}
		// the first run only marks the editor dirty
		boolean firstRun = !pending;
		if (!pending) {
			editor.setDirty(true);
		    pending = true;
		}
		// On the first run the editor is only marked dirty and pending is set. On later runs, such
		// as redo, and on any run with singleStep set, the dirty state comes from
		// undoHistoryChanged(false).
		if (!firstRun || ReportOperation.singleStep) {
			editor.setDirty(undoHistoryChanged(false));
		}
		setUserDefined2(true);
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		restoreCells(cells);
		for (int i = 0; i < cells.size(); i++) {
			// Index i pairs each cell with the content saved for it in execute, which relies on
			// both loops walking cells in the same order.
			cells.get(i).setContent(savedContents.get(i));
			if (ReportOperation.singleStep) break;
		}

		try {
			cellSelection.clear();
			cellSelection.setSelection(positions, true);
			if (cursor != null) {
				cellSelection.setCursor(cursor.x, cursor.y);
			}
		} catch (RuntimeException ee) {
			throw ee;
		}
		editor.setDirty(undoHistoryChanged(true));
		setUserDefined2(savedUserDefined);
		return Status.OK_STATUS;
	}

	private void loadCells() {
		// Replaces the initial empty list. When nothing is collected, positions and cursor stay
		// null, and the constructor marks the operation as not executable.
		cells = collectCells(true);
		if (cells.size() == 0) {
			return;
		}
		positions = new Point[cells.size()];
		for (int i = 0; i < cells.size(); i++) {
			positions[i] = new Point(cells.get(i).getColIdx(), cells.get(i).getRowIdx());
			if (ReportOperation.singleStep) break;
		}
		cursor = editor.getBottomPane().getCursorPosition();
	}
}
