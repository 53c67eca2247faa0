/*
 * Undoable command that changes the size of one row or column of the parameter form's query grid.
 * The constructor makes it executable only when the requested size differs from the current one,
 * and records the current user-defined state. Execute saves the current size before writing the
 * new one and marks the change as user-defined. Undo writes the saved size back and restores the
 * recorded user-defined state.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormRC;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class QuerySizeCommand extends ReportOperation {
	public static final int KIND_SIZE = 1;
	
	private boolean rowOriented;
	private int kind;
	private int index;
	private Object previousValue;
	private Object newValue;

	public QuerySizeCommand(int kind, ReportEditor editor, boolean rowOriented, int index, Object value) {
		super("", editor);
		this.kind = kind;
		this.rowOriented = rowOriented;
		this.index = index;
		this.newValue = value;
		// For KIND_SIZE the value must be an Integer; any other kind leaves the command not
		// executable.
		executable = differsFromCurrent(value);
		
		saveUserDefined();
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		QueryFormRC targetForm = getTargetForm();
		switch (kind) {
			case KIND_SIZE: {
				// previousValue is captured on every execute, so redo re-reads the size at that
				// moment rather than reusing a constructor-time value.
				previousValue = targetForm.getSize(); 
				targetForm.setSize(((Integer)newValue).intValue()); 
				cellSelection.refresh();
				break;
			}
		}
		// The first execute marks the editor dirty unconditionally; later calls through redo ask
		// undoHistoryChanged instead.
		if (!pending) {
			editor.setDirty(true);
			pending = true;
		}
		else {
			editor.setDirty(undoHistoryChanged(false));
		}
		setUserDefined(true);
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		QueryFormRC targetForm = getTargetForm();
		switch (kind) {
			case KIND_SIZE: {
				targetForm.setSize(((Integer)previousValue).intValue()); 
				cellSelection.refresh();
				break;
			}
		}
		editor.setDirty(undoHistoryChanged(true));
		setUserDefined(savedUserDefined);
		return Status.OK_STATUS;
	}
	
	private boolean differsFromCurrent(Object value) {
		QueryFormRC targetForm = getTargetForm();
		switch (kind) {
			case KIND_SIZE: {
				return targetForm.getSize() != ((Integer)value).intValue();
			}
		}
		return false;
	}
	
	/**
	 * rowOriented chooses between getRow and getCol, both using the same index.
	 */
	private QueryFormRC getTargetForm() {
		if (rowOriented) return paramForm.getQueryGrid().getRow(index);
		else return paramForm.getQueryGrid().getCol(index);
	}
}
