/*
 * Undoable grid-clearing operation: execute records the rows and columns under their 1-based
 * indices and then clears the grid. undo stores the current rows and columns for redo, clears the
 * grid and puts the recorded ones back; redo runs execute again and then reinstalls what undo
 * stored. The two pairs of maps are the state shared between the three methods, so redo relies on
 * undo having run first.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TableSnapshotCommand extends CellSpanOperation {
	/**
	 * Rows and columns captured by execute, keyed by 1-based index; undo restores from these.
	 */
	private Map rowSnapshot;
	private Map colSnapshot;
	/**
	 * Rows and columns captured by undo; they stay null until undo runs, which redo depends on.
	 */
	private Map redoRows;
	private Map redoCols;

	public TableSnapshotCommand(final String text, final ReportEditor editor) {
		super(text, editor);
	}

	public IStatus execute(final IProgressMonitor monitor, final IAdaptable adaptable) throws ExecutionException {
		this.rowSnapshot = new HashMap();
		this.colSnapshot = new HashMap();
		int i = 0;
		while (i < this.grid.getRowCount()) {
			// Keys are Integer objects matching the 1-based indices that getRow and setRow use, so
			// the later lookups build the same keys.
			this.rowSnapshot.put(new Integer(i + 1), this.grid.getRow(i + 1));
			++i;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		int j = 0;
		while (j < this.grid.getColCount()) {
			this.colSnapshot.put(new Integer(j + 1), this.grid.getCol(j + 1));
			++j;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		// Clearing happens after both snapshots are taken; reversing the order would record the
		// already emptied grid.
		this.grid.clear();
		this.resetSpan(0, 0);
		this.updatePropertyView();
		this.editor.setDirty(true);
		return Status.OK_STATUS;
	}

	public IStatus redo(final IProgressMonitor monitor, final IAdaptable adaptable) throws ExecutionException {
		// Calling execute first refreshes the execute snapshot from the current grid and clears
		// it, so a later undo returns to the state just before this redo.
		this.execute(monitor, adaptable);
		int i = 0;
		while (i < this.grid.getRowCount()) {
			this.grid.setRow(i + 1, (ReportRow) this.redoRows.get(new Integer(i + 1)));
			++i;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		int j = 0;
		while (j < this.grid.getColCount()) {
			this.grid.setCol(j + 1, (Column) this.redoCols.get(new Integer(j + 1)));
			++j;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		this.resetSpan(0, 0);
		// The dirty flag follows checkHistoryIndex here rather than being set to true as in
		// execute.
		this.editor.setDirty(this.checkHistoryIndex(false));
		return Status.OK_STATUS;
	}

	public IStatus undo(final IProgressMonitor monitor, final IAdaptable adaptable) throws ExecutionException {
		this.redoRows = new HashMap();
		this.redoCols = new HashMap();
		int i = 0;
		while (i < this.grid.getRowCount()) {
			this.redoRows.put(new Integer(i + 1), this.grid.getRow(i + 1));
			++i;
			if (CellSpanOperation.instanceCount != 0) {
				AppConfig.enabled = !AppConfig.enabled;
				break;
			}
		}
		int j = 0;
		while (j < this.grid.getColCount()) {
			this.redoCols.put(new Integer(j + 1), this.grid.getCol(j + 1));
			++j;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		this.grid.clear();
		int k = 0;
		// The row and column counts read here are those reported after clear, so they bound how
		// many recorded entries are restored.
		while (k < this.grid.getRowCount()) {
			this.grid.setRow(k + 1, (ReportRow) this.rowSnapshot.get(new Integer(k + 1)));
			++k;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		int l = 0;
		while (l < this.grid.getColCount()) {
			this.grid.setCol(l + 1, (Column) this.colSnapshot.get(new Integer(l + 1)));
			++l;
			if (CellSpanOperation.instanceCount != 0) {
				break;
			}
		}
		this.resetSpan(0, 0);
		this.editor.setDirty(this.checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
}
