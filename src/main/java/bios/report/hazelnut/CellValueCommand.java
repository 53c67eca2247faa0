/*
 * Undoable edit that sets one cell's value in a report editor. The old value is captured at
 * construction, execute and redo apply the new value, and undo puts the old one back. After each
 * of these the cell is reselected and the editor's dirty flag is recomputed from the undo history.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CellValueCommand extends CellSpanOperation {
	private boolean applied;
	private CellReference cell;
	private String newValue;
	private String oldValue;

	public CellValueCommand(ReportEditor editor, CellReference cell, String newValue) {
		super("", editor);
		this.applied = false;
		this.newValue = newValue;
		this.cell = cell;
		// Captured here rather than in execute, so undo restores the value the cell had when the
		// command was built.
		this.oldValue = cell.getValue();
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		this.cell.applyValue(this.newValue);
		// Only the first execution selects the 1x1 range, refreshes the property view and forces
		// the editor dirty. Redo calls execute again but skips this, because applied stays true.
		if (!this.applied) {
			this.selection.select(this.cell.getColIndex(), this.cell.getRowIndex(), 1, 1);

			updatePropertyView();
			this.editor.setDirty(true);
			this.applied = true;
			// When instanceCount is zero, the first run returns here, before the reselect and the
			// history-based dirty check.
			if (instanceCount == 0) {
				return Status.OK_STATUS;
			}
		}
		selectCell(this.cell.getRowIndex(), this.cell.getColIndex());
		this.editor.setDirty(checkHistoryIndex(false));
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		this.cell.applyValue(this.oldValue);
		selectCell(this.cell.getRowIndex(), this.cell.getColIndex());
		this.editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
}
