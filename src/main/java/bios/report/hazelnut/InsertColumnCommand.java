/*
 * An undoable operation that inserts one grid column beside the column header that was selected
 * when the command was built. The constructor reads the header point; if the point is not a column
 * header, colSpan stays 0 and execute cancels. execute and redo insert at colIndex, rebuild spans
 * and refresh the selection view and property view; undo removes the column at that same index.
 * The first execute always marks the editor dirty, and later runs take dirtiness from the history
 * index.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

/**
 * Inserts a column of the report grid before or after the selected column header; undo removes it.
 */
public class InsertColumnCommand extends CellSpanOperation {
	private int colSpan;
	private int colIndex;
	private boolean applied = false;

	public InsertColumnCommand(String label, ReportEditor editor, boolean before) {
		super(label, editor);
		Point p = selection.getHeaderPoint();
		// A column header point has y == 0 and x > 0. Example: header column 3 gives colIndex 3
		// for before and 4 for after.
		if (p != null && p.x > 0 && p.y == 0) {
			colSpan = p.x;
			colIndex = before ? colSpan : colSpan + 1;
		} else {
			colSpan = 0;
		}
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (colSpan == 0)
			return Status.CANCEL_STATUS;
		grid.insertColumn(colIndex);
		resetSpan(0, colIndex);
		selection.refreshView();
		updatePropertyView();
		// The first run sets dirty unconditionally. Redo goes through this same method, so it gets
		// checkHistoryIndex(false), just as undo gets checkHistoryIndex(true).
		if (!applied) {
			applied = true;
			editor.setDirty(true);
		} else {
			editor.setDirty(checkHistoryIndex(false));
		}
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		grid.removeColumn(colIndex);
		resetSpan(0, colSpan);
		selection.refreshView();
		updatePropertyView();
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
}
