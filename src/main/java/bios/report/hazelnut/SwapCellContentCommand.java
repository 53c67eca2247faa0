/*
 * An undoable operation that moves or swaps content between two query-form cells. execute gives
 * the source cell the target's content, and then either gives the target the source's old content
 * (swap) or clears the target (move). The constructor records both auto-fill flags and the
 * user-defined state before anything changes, and undo restores them along with the saved
 * contents.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SwapCellContentCommand extends ReportOperation {
	private QueryFormCell targetCell, sourceCell;
	private Object sourceContent, targetContent;
	private boolean sourceAutoFill, targetAutoFill;
	private boolean swapContent;

	public SwapCellContentCommand(ReportEditor editor,
								  QueryFormCell sourceCell, QueryFormCell targetCell, boolean swap) {
		super("", editor);
		this.sourceCell = sourceCell;
		this.targetCell = targetCell;
		this.swapContent = swap;
		this.sourceAutoFill = sourceCell.isAutoFill();
		this.targetAutoFill = targetCell.isAutoFill();
		// Must run before any execute, so that undo can bring back the state from before this
		// command.
		saveUserDefined();
	}

	public IStatus execute(IProgressMonitor pm, IAdaptable arg1) throws ExecutionException {
		boolean abort = ReportOperation.breakLoops;

		try {
			// Contents are captured again on every execute, so undo restores the state from before
			// the latest run, including one made by redo.
			sourceContent = sourceCell.getContent();
			targetContent = targetCell.getContent();
			sourceCell.setContent(targetContent);
			if (swapContent) {
				targetCell.setContent(sourceContent);
			}
			// Without swap the source has already taken the target's content, so clearing the
			// target makes the operation a move.
			if (!swapContent || abort) {
				targetCell.clearCell();
			}
			cellSelection.clearSelection();
			cellSelection.selectCell(sourceCell.getColIdx(), sourceCell.getRowIdx(), true);
			// The first run marks the editor dirty and sets pending; later runs, such as redo,
			// take the dirty state from undoHistoryChanged(false).
			boolean wasPending = pending;
			if (!wasPending) {
				editor.setDirty(true);
				pending = true;
			}
			if (wasPending || abort) {
				editor.setDirty(undoHistoryChanged(false));
			}
		} catch (RuntimeException e) {
			throw e;
		}
		setUserDefined2(true);
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor pm, IAdaptable arg1)
			throws ExecutionException {
		return execute(pm, arg1);
	}

	public IStatus undo(IProgressMonitor pm, IAdaptable arg1)
			throws ExecutionException {
		boolean abort = ReportOperation.breakLoops;
		try {
			// restoreCells runs before the saved contents are put back, and each auto-fill flag is
			// set only if it differs from the recorded value.
			restoreCells(new QueryFormCell[]{sourceCell, targetCell});
			sourceCell.setContent(sourceContent);
			targetCell.setContent(targetContent);
			if (sourceCell.isAutoFill() != sourceAutoFill)
				sourceCell.setAutoFill(sourceAutoFill);
		} catch (RuntimeException e) {
			throw e;
		}
		try {
			if (targetCell.isAutoFill() != targetAutoFill)
				targetCell.setAutoFill(targetAutoFill);
		} catch (RuntimeException e) {
			throw e;
		}
		try {
			cellSelection.clearSelection();
			cellSelection.selectCell(sourceCell.getColIdx(), sourceCell.getRowIdx(), true);
			// Selection returns to the source cell, as in execute, and the user-defined state goes
			// back to the value saved by the constructor.
			editor.setDirty(undoHistoryChanged(true));
			setUserDefined2(savedUserDefined);
			IStatus stat = Status.OK_STATUS;
			if (abort) {
				DebugFlags2.breakLoops = !DebugFlags2.breakLoops;
			}
			return stat;
		} catch (RuntimeException e) {
			throw e;
		}
	}
}
