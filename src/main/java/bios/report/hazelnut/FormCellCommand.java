/*
 * Undoable editor operation that changes one property of a form cell, with the property chosen by
 * the integer mode: data control XML, linked window, visibility rules, read-only rules, validator,
 * button action type, custom button action or alignment. The constructor records the cell's
 * auto-fill flag and uses hasChanged to decide whether the operation is executable, so an
 * unchanged value produces no edit. execute saves the cell's current value into oldValue and then
 * applies newValue. undo writes oldValue back, so it depends on execute having run first. redo
 * simply runs execute again, and both execute and undo reselect the cell and notify the editor.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlLink;
import bios.report.core.model.form.ActionButton;
import bios.report.core.model.form.ParamControlValidator;
import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FormCellCommand extends ReportOperation {
	/**
	 * Selects which property is edited, using the codes in the switch cases. Any other code makes
	 * hasChanged return false, so the operation is not executable.
	 */
	private int mode;
	private QueryFormCell cell;
	/**
	 * Filled only by execute. For modes 4, 5 and 12 it holds an Object[] whose slots line up with
	 * the values that undo reads back.
	 */
	private Object oldValue;
	/**
	 * Its shape depends on mode: a String for 2, a CtrlLink for 3, {String, List<String>, Boolean}
	 * for 4, {String, List<String>} for 5, a validator for 6 and an Integer for 12. Modes 13 and
	 * 31 use only its toString().
	 */
	private Object newValue;
	/**
	 * The auto-fill state at construction; undo puts it back if it has changed since.
	 */
	private boolean autoFill;
	public FormCellCommand(int mode, ReportEditor model, QueryFormCell cell, Object newValue) {
		super("", model);
		this.mode = mode;
		this.cell = cell;
		this.newValue = newValue;
		autoFill = cell.isAutoFill();
		// Compared against the cell as it is now, so any edit made between construction and
		// execute is not taken into account.
		executable = hasChanged(newValue);
		saveUserDefined();
	}
	@Override
	public IStatus execute(IProgressMonitor paramIProgressMonitor, IAdaptable paramIAdaptable) throws ExecutionException {
		// Copied once so that the whole run sees a single reading of the shared static flag.
		boolean singleStep = ReportOperation.singleStep;
		switch (mode) {
		case 2: // data control XML
			oldValue = cell.getCtrl().getDataCtrlXml();
			cell.getCtrl().loadDataCtrlXml((String)newValue);
			if(!singleStep) 
				break;
			
		case 3: // linked window
			oldValue = cell.getCtrl().getCtrlLink();
			cell.getCtrl().setCtrlLink((CtrlLink)newValue);
			if(!singleStep) 
				break;
			
		case 4: // visibility
			oldValue = new Object[] {
				cell.getCtrl().getVisibleExp(), 
				cell.getCtrl().getVisibleTriggers(),
				cell.getCtrl().isPackHidden()
			};
			
			// Slot 0 is the visible expression, slot 1 the trigger list and slot 2 the pack-hidden
			// flag. Slot 2 is unboxed, so it must not be null.
			Object[] values = (Object[])newValue;
			
			cell.getCtrl().setVisibleExp((String)values[0]);
			cell.getCtrl().setVisibleTriggers((List<String>) values[1]);
			cell.getCtrl().setPackHidden((Boolean)values[2]);
			if(!singleStep) 
				break;
			
		case 5: // read-only
			oldValue = new Object[] {cell.getCtrl().getReadonlyExp(), cell.getCtrl().getReadonlyTriggers()};
			
			values = (Object[])newValue;
			cell.getCtrl().setReadonlyExp((String)values[0]);
			cell.getCtrl().setReadonlyTriggers((List<String>) values[1]);
			if(!singleStep) 
				break;
			
		case 6: // validator
			oldValue = cell.getCtrl().getValidator();
			cell.getCtrl().setValidator((ParamControlValidator)newValue);
			if(!singleStep) 
				break;
			
		case 12: // button action type
			// The text is saved along with the action because the next lines replace it with the
			// default text for the new action.
			oldValue = new Object[] {cell.getBtn().getAction(), cell.getBtn().getText()};
			cell.getBtn().setAction((Integer)newValue);
			// The new action code indexes DEFAULT_TEXTS, so it must lie within that array; for
			// example, action 0 takes DEFAULT_TEXTS[0].
			cell.getBtn().setText(ActionButton.DEFAULT_TEXTS[cell.getBtn().getAction()]);
			if(!singleStep) 
				break;
			
		case 13: // custom button action
			oldValue = cell.getBtn().getCustomAction();
			cell.getBtn().setCustomAction(newValue.toString());
			if(!singleStep) 
				break;
			
		case 31: // alignment
			oldValue = cell.getAlign();
			cell.setAlign(newValue.toString());
		}
		
		// On the first execute, pending is false: the cell is selected as a 1×1 range, the editor
		// is told the history changed, and pending is set. Without singleStep, the method returns
		// here. Later runs, such as a redo, take the path below.
		if(!this.pending) {
			cellSelection.selectRange(cell.getColIdx(), cell.getRowIdx(), 1, 1);
			editor.undoHistoryChanged(true);
			this.pending = true;
			if(!singleStep) {
				this.setUserDefined2(true);
				return Status.OK_STATUS;
			}
		}

		cellSelection.clearSelection();
		cellSelection.selectCell(cell.getColIdx(), cell.getRowIdx(), true);
		refreshPropertyView();
		editor.undoHistoryChanged(undoHistoryChanged(false));
		this.setUserDefined2(true);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor paramIProgressMonitor, IAdaptable paramIAdaptable) throws ExecutionException {
		// Runs execute again, which recaptures oldValue from the cell; after an undo, that is the
		// value the undo restored.
		return execute(paramIProgressMonitor, paramIAdaptable);
	}

	@Override
	public IStatus undo(IProgressMonitor paramIProgressMonitor, IAdaptable paramIAdaptable) throws ExecutionException {
		boolean singleStep = ReportOperation.singleStep;
		// The cell is restored before its properties are written back.
		restoreCells(new QueryFormCell[] {cell});
		switch (mode) {
		case 2: // data control XML
			cell.getCtrl().loadDataCtrlXml((String)oldValue);
			if(!singleStep) 
				break;
			
		case 3: // linked window
			cell.getCtrl().setCtrlLink((CtrlLink) oldValue);
			if(!singleStep) 
				break;
			
		case 4: // visibility
			Object[] values = (Object[])oldValue;
			
			cell.getCtrl().setVisibleExp((String)values[0]);
			cell.getCtrl().setVisibleTriggers((List<String>) values[1]);
			cell.getCtrl().setPackHidden((Boolean)values[2]);
			if(!singleStep) 
				break;
		case 5: // read-only
			values = (Object[])oldValue;
			cell.getCtrl().setReadonlyExp((String)values[0]);
			cell.getCtrl().setReadonlyTriggers((List<String>) values[1]);
			if(!singleStep) 
				break;
			
		case 6: // validator
			cell.getCtrl().setValidator((ParamControlValidator)oldValue);
			if(!singleStep) 
				break;
			
		case 12: // button action type
			// Restores both the action and the text saved in mode 12, so any text the user set is
			// not left as the default.
			Object[] from = (Object[])oldValue;
			cell.getBtn().setAction((Integer)from[0]);
			cell.getBtn().setText((String)from[1]);
			if(!singleStep) 
				break;
			
		case 13: // custom button action
			cell.getBtn().setCustomAction((String)oldValue);
			if(!singleStep) 
				break;
			
		case 31: // alignment
			// Requires a non-null oldValue, because toString() is called on it.
			cell.setAlign(oldValue.toString());
		}
		
		if(cell.isAutoFill()!=autoFill)
			cell.setAutoFill(autoFill);
		
		cellSelection.clearSelection();
		cellSelection.selectCell(cell.getColIdx(), cell.getRowIdx(), true);
		editor.undoHistoryChanged(undoHistoryChanged(true));
		// execute always marks the operation as user-defined; undo puts back the saved flag
		// instead.
		setUserDefined2(savedUserDefined);
		return Status.OK_STATUS;
	}
	
	private boolean hasChanged(Object newVal) {
		switch (mode) {
		case 12: // button action type
			// newVal is unboxed for an int comparison, so it must be a non-null Integer.
			return cell.getBtn().getAction() != (Integer)newVal;
			
		case 13: // custom button action
			String current = cell.getBtn().getCustomAction();
			// With no custom action set, only a non-blank new value counts as a change; for
			// example, "  " gives false and "x" gives true.
			if(current == null)
				return newVal != null && newVal.toString().trim().length() > 0;
			
			return !current.equals(newVal);
			
		case 3: // linked window
			CtrlLink current2 = cell.getCtrl().getCtrlLink();
			// b1 is true when the current link is null or its notNull() is false; b2 tests the new
			// link the same way.
			boolean b1 = !(current2 != null && current2.notNull());

			CtrlLink newVal2 = (CtrlLink) newVal;
			boolean b2 = !(newVal2 != null && newVal2.notNull());
			
			// Emptiness differing means changed. If both are non-empty, their XML forms are
			// compared. If both are empty, nothing changed.
			return b1 != b2 || b1 == false && b2 == false && !current2.toXML().equals(newVal2.toXML());
			
		case 4: // visibility
			String visibleExp = cell.getCtrl().getVisibleExp();
			List<String> visibleTriggers = cell.getCtrl().getVisibleTriggers();
			
			Object[] values = (Object[])newVal;
			// The current expression and trigger list must be non-null, because equals is called
			// on them.
			return !visibleExp.equals(values[0]) || !visibleTriggers.equals(values[1]) || cell.getCtrl().isPackHidden() != (Boolean)values[2];
			
		case 5: // read-only
			String readonlyExp = cell.getCtrl().getReadonlyExp();
			List<String> readonlyTriggers = cell.getCtrl().getReadonlyTriggers();
			
			values = (Object[])newVal;
			return !readonlyExp.equals(values[0]) || !readonlyTriggers.equals(values[1]);
			
		case 31: // alignment
			// Compares the current alignment with newVal's string form; both must be non-null.
			return !cell.getAlign().equals(newVal.toString());
			
		case 2: // data control XML
			return !cell.getCtrl().getDataCtrlXml().equals(newVal);
			
		case 6: // validator
			ParamControlValidator current3 = cell.getCtrl().getValidator();
			boolean c1 = !(current3 != null && current3.notNull());

			ParamControlValidator newVal3 = (ParamControlValidator) newVal;
			boolean c2 = !(newVal3 != null && newVal3.notNull());
			
			// Uses the same emptiness-then-XML rule as the linked-window case.
			return c1 != c2 || c1 == false && c2 == false && !current3.toXML().equals(newVal3.toXML());
			
		default:
			return false;
		}
	}	
}
