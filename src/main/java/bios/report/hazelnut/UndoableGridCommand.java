package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

/**
 * This undoable command maps specific attribute values onto all
 * cells included in the current selection.
 */
public class UndoableGridCommand extends CellSpanOperation {
	protected int[] propIds;
	protected String[] propValues;
	protected CellReference[] cells;
	protected CellReference anchorCell;
	protected String[][] savedValues;
	private boolean applied;
	private Point[] anchorPoints;
	
	/**
	 * Constructor.
	 * @param editor The editor from where this command is called.
	 * @param propertyIds The ids of the properties to set.
	 * @param aPropValues The values for the given property ids.
	 */
	public UndoableGridCommand(ReportEditor editor, int[] propertyIds, 
			String[] aPropValues) {
		super("", editor);
		applied = false;
		propIds = propertyIds;
		propValues = aPropValues;
		anchorCell = editor.getSelectedCell();
		cells = editor.getSelectedCells();
	}
	
	/**
	 * Executes the command and returns the result status.
	 * @param monitor
	 * @param information
	 * @return A status object describing the result of this execution.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable information) 
			throws ExecutionException {
		savedValues = new String[cells.length][];
		for (int i=0; i<cells.length; i++) {
			savedValues[i] = cells[i].getPropValues();
		}
		for (int i=0; i<cells.length; i++) {
			for (int j=0; j<propIds.length; j++) {
				cells[i].setPropValue(propIds[j], propValues[j]);
			}
			if (cells[i].getImage()!=null) {
				cells[i].updateImage(null);
			}
		}
		
		if (!applied) {
			refreshCells();
			editor.setDirty(true);
			applied = true;
		} else {
			refreshSheet();
			editor.setDirty(checkHistoryIndex(false));
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * Re-executes the command and returns the result status.
	 * @param monitor
	 * @param information
	 * @return A status object describing the result of this re-execution.
	 */
	public IStatus redo(IProgressMonitor monitor, IAdaptable information) 
			throws ExecutionException {
		return execute(monitor, information);
	}
	
	/**
	 * Restores the saved values and returns the result status.
	 * @param monitor
	 * @param information
	 * @return A status object describing the result of this undo.
	 */
	public IStatus undo(IProgressMonitor monitor, IAdaptable information) 
			throws ExecutionException {
		for (int i=0; i<cells.length; i++) {
			cells[i].setPropValues(savedValues[i]);
			if(cells[i].getImage() != null)
				cells[i].updateImage(null);
		}
		refreshSheet();
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
	
	/**
	 * Refreshes the selected cells.
	 */
	protected void refreshCells() {
		for (int i=0; i<cells.length; i++) {
			this.selection.redraw(cells[i].getColIndex(), cells[i].
					getRowIndex(), 1, 1);
		}
	}
	
	/**
	 * Refreshes the sheet.
	 */
	protected void refreshSheet() {
		selection.deselectAll();
		selection.select(buildAnchorPoints(), true);
		if (anchorCell!=null) {
			selection.setFocusCell(anchorCell.getColIndex(), 
					anchorCell.getRowIndex());
		}
		refreshView();
	}
	
	/**
	 * Builds initial anchor points.
	 * @return Points array of cell selection points.
	 */
	private Point[] buildAnchorPoints() {
		if (this.anchorPoints == null) {
			anchorPoints = new Point[cells.length];
			for (int i=0; i<cells.length; i++) {
				this.anchorPoints[i] = new Point(
						cells[i].getColIndex(), cells[i].getRowIndex());
				
			}
		}
		return anchorPoints;
	}
}
