/*
 * Undoable command that switches the selected grid cell to another type. The constructor records
 * the cell position and its current type; execute saves the cell's values, changes the type and
 * drops any image, and undo reapplies the old type and values. redo reruns execute, so the values
 * are re-captured each time, and the executed flag makes only the first run select the cell,
 * refresh the property view and force the editor dirty.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class CellTypeCommand extends CellSpanOperation {

	private Point cellPosition;
	private int oldType, newType;
	private String oldValues[];
	private boolean executed = false;

	public CellTypeCommand(String label, ReportEditor reportEditor, int theType) {
		super(label, reportEditor);
		cellPosition = selection.getSelectedPoint();
		oldType = grid.getCell(cellPosition.y, cellPosition.x).getType();
		newType = theType;

		// Picking the type the cell already has marks the command not executable.
		if (grid.getCell(cellPosition.y, cellPosition.x).getType() == theType)
			executable = false;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		CellReference cellRef = (CellReference) grid.getCell(cellPosition.y, cellPosition.x);

		oldValues = cellRef.getValues();
		cellRef.changeType(newType);
		if (cellRef.getImage() != null)
			cellRef.assignImage(null);

		if (!executed) {
			selection.setSelection(cellPosition.x, cellPosition.y, 1, 1);
			updatePropertyView();
			editor.setDirty(true);
			executed = true;
		} else {
			selectCell(cellPosition.y, cellPosition.x);
			// Reruns take dirtiness from the history position instead of forcing it.
			editor.setDirty(checkHistoryIndex(false));
		}
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return execute(monitor, info);
	}
	
	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {

		CellReference cellRef = (CellReference) grid.getCell(cellPosition.y, cellPosition.x);

		cellRef.setType(oldType);
		cellRef.setValues(oldValues);
		if (cellRef.getImage() != null)
			cellRef.assignImage(null);

		selectCell(cellPosition.y, cellPosition.x);
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
}
