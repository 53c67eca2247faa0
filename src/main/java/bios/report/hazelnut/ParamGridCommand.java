/*
 * Undoable edit of a report's parameter form, with one command per change and kind selecting the
 * property. execute stores the current value in previous and applies value, undo writes previous
 * back and resyncs the matching editor control, and redo reruns execute. The constructor decides
 * executable by comparing value with the form and saves the user-defined flag that a column-count
 * undo restores. pending separates the first execution, which simply marks the editor dirty, from
 * later ones, which take dirtiness from the undo history.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An undo/redo command for changing the params form
 */
public class ParamGridCommand extends ReportOperation {

	public static final int KIND_COL_COUNT	= 1;
	public static final int KIND_FONT		= 2;
	public static final int KIND_COLOR		= 3;
	public static final int KIND_BG_COLOR	= 4;
	public static final int KIND_NOT_NULL	= 5;
	public static final int KIND_PARAMS		= 6;
	public static final int KIND_ALWAYS		= 7;
	public static final int KIND_QUERY_EVENT= 8;

	private int kind;
	/**
	 * previous holds what execute captured: an Integer, String, Boolean or List depending on kind,
	 * cast back to that type in undo.
	 */
	private Object value, previous;
	
	public ParamGridCommand(int kind, ReportEditor editor, Object value) {
		super("", editor);
		this.kind = kind;
		this.value = value;
		this.executable = differsFrom(value);
		saveUserDefined();
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		switch (kind) {
		case KIND_COL_COUNT:
			previous = paramForm.getQueryGrid().getColCount();
			paramForm.getQueryGrid().resetColCount(((Integer) value));
			// Grid controls are synced only once pending is set, that is, when execute runs again
			// as a redo.
			if (pending)
				syncGridControls();
			setUserDefined(true);
			break;
		case KIND_FONT:
			previous = paramForm.getFont();
			paramForm.setFont((String) value);
			break;
		case KIND_COLOR:
			previous = paramForm.getColor();
			paramForm.setColor((String) value);
			break;
		case KIND_BG_COLOR:
			previous = paramForm.getBgColor();
			paramForm.setBgColor((String) value);
			break;
		case KIND_QUERY_EVENT:
			previous = paramForm.getQueryEvent();
			paramForm.setQueryEvent((String) value);
			break;
		case KIND_NOT_NULL:
			previous = paramForm.isNotNullMark();
			paramForm.setNotNullMark(((Boolean) value));
			if (pending)
				syncGridControls();
			break;
		case KIND_PARAMS:
			List params = (List) value;
			// addParams returns the list that undo later passes to rebuild along with the current
			// column count.
			previous = paramForm.getQueryGrid().addParams(params);
			setUserDefined(true);
			break;
		case KIND_ALWAYS:
			previous = paramForm.getQueryGrid().packGrid();
			// A null result from packGrid cancels the command before cellSelection or the dirty
			// state are touched.
			if(previous == null) {
				return Status.CANCEL_STATUS;
			}
			setUserDefined(true);
			break;
		}
		cellSelection.refresh();
		if (!pending) {
			editor.setDirty(true);
			pending = true;
		} else {
			editor.setDirty(undoHistoryChanged(false));
		}
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		switch (kind) {
		case KIND_COL_COUNT:
			paramForm.getQueryGrid().resetColCount(((Integer) previous));
			// Undo resyncs the column-count control every time; its index is the count minus one,
			// so 3 columns selects index 2.
			editor.getContentManager().getColCountControl().select(paramForm.getQueryGrid().getColCount() - 1);
			setUserDefined(savedUserDefined);
			break;
		case KIND_FONT:
			paramForm.setFont((String) previous);
			break;
		case KIND_COLOR:
			paramForm.setColor((String) previous);
			break;
		case KIND_BG_COLOR:
			paramForm.setBgColor((String) previous);
			break;
		case KIND_QUERY_EVENT:
			paramForm.setQueryEvent((String) previous);
			break;
		case KIND_NOT_NULL:
			paramForm.setNotNullMark(((Boolean) previous));
			editor.getContentManager().getNotNullMarkAction().setChecked(paramForm.isNotNullMark());
			break;
		case KIND_PARAMS:
			paramForm.getQueryGrid().rebuild((List) previous, paramForm.getQueryGrid().getColCount());
			break;
		case KIND_ALWAYS:
			paramForm.getQueryGrid().rebuild((List) previous, paramForm.getQueryGrid().getColCount());
			break;
		}
		cellSelection.refresh();
		editor.setDirty(undoHistoryChanged(true));
		return Status.OK_STATUS;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	private boolean differsFrom(Object value) {
		// Sets executable in the constructor: the property kinds compare against the form's
		// current value, so choosing the font already in use yields a non-executable command.
		// KIND_PARAMS only needs a non-null list, KIND_ALWAYS is always executable and an unknown
		// kind never is.
		switch(kind) {
		case KIND_COL_COUNT:
			return paramForm.getQueryGrid().getColCount() != (((Integer) value).intValue());
		case KIND_FONT:
			return !paramForm.getFont().equals(value);
		case KIND_COLOR:
			return !paramForm.getColor().equals(value);
		case KIND_BG_COLOR:
			return !paramForm.getBgColor().equals(value);
		case KIND_NOT_NULL:
			return paramForm.isNotNullMark() != ((Boolean) value).booleanValue();
		case KIND_QUERY_EVENT:
			// The query event is the only value checked for null: null against null counts as
			// unchanged, and null against any string counts as changed.
			return (value != null) ? !value.equals(paramForm.getQueryEvent()) : (paramForm.getQueryEvent() != null);
		case KIND_PARAMS:
			return value != null;
		case KIND_ALWAYS:
			return true;
		}
		return false;
	}

}
