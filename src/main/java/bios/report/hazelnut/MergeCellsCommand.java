/*
 * Undoable merge of the editor's selected cells in grid 0. execute first snapshots each cell's
 * position, span, attributes and borders, then asks the grid to merge. It then reselects the
 * resulting cells, sets the focus and refreshes the grid control. undo restores each snapshot and
 * puts every cell back at its old position. redo simply runs execute again, which takes a fresh
 * snapshot.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

/**
 * 合并单元格OPERATION
 * @see CellSpanOperation
 */
public class MergeCellsCommand extends CellSpanOperation {

	private ReportGrid grid2;
	private GridCell[] cells;
	private Object[] savedState;
	private Point originalPoint;
	
	private boolean applied = false;
	
	/**
	 * Creates an operation
	 * @param editor ReportEditor
	 */
	public MergeCellsCommand(ReportEditor editor) {
		super("", editor);
		grid2 = (ReportGrid) editor.getReport().getGrid(0);
		// The cells and focus point are captured at construction, so later selection changes do
		// not alter what gets merged or restored.
		cells = editor.getSelectedCells();
		originalPoint = selection.getFocusCell();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {		
		// check if no cell to merge
		if (cells.length == 0) {
			return Status.CANCEL_STATUS;
		}
		// save the state for undo
		savedState = new Object[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// Layout of each snapshot: [0] is the position as Point(col, row), [1] is the span as
			// Point(colSpan, rowSpan), [2] is the attributes and [3] is the borders. undo casts
			// [2] and [3] back to String[] and List[].
			Object[] state = new Object[4];
			state[0] = new Point(cells[i].getColIndex(), cells[i].getRowIndex());
			state[1] = new Point(cells[i].getColSpan(), cells[i].getRowSpan()); 
			state[2] = cells[i].getAttributes();
			state[3] = cells[i].getSelfBorders();
			savedState[i] = state;
		}
		// merge
		GridCell[] mergedCells = grid2.mergeCells(cells);
		// if no merged cell
		if (mergedCells.length == cells.length) {
			return Status.CANCEL_STATUS;
		}
		// refresh cell selection
		Point[] mergedPoints = new Point[mergedCells.length];
		for (int i = 0; i < mergedCells.length; i++) {
			mergedPoints[i] = new Point(mergedCells[i].getColIndex(), mergedCells[i].getRowIndex());
		}
		selection.clearSelection();
		selection.selectCells(mergedPoints, true);
		// A single merged result takes the focus; several results keep the focus cell captured at
		// construction.
		Point mainPoint = 
			mergedCells.length == 1 ? 
					new Point(mergedCells[0].getColIndex(), mergedCells[0].getRowIndex()) : originalPoint; 
		selection.setFocusCell(mainPoint.x, mainPoint.y);
		editor.getContentManager().getGridControl().update();							
		// The first successful execute always marks the editor dirty. Later runs through redo ask
		// checkHistoryIndex instead.
		if (!applied) {
			applied = true;
			editor.setDirty(true);
			return Status.OK_STATUS;
		}
		editor.setDirty(checkHistoryIndex(false));
		return Status.OK_STATUS;
	}

	/**
	 * {@inheritDoc}
	 */
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}

	/**
	 * {@inheritDoc}
	 */
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		// undo depends on the savedState left by the last execute. Because it clears savedState at
		// the end, each undo needs an execute or redo before it.
		Point[] mergedPoints = new Point[cells.length];
		for (int i = 0; i < cells.length; i++) {
			GridCell mergedCell = cells[i];
			Object[] state = (Object[]) savedState[i];
			Point originalPoint = (Point) state[0];
			Point originalSpan = (Point) state[1];
			mergedCell.setRowSpan(originalSpan.y);
			mergedCell.setColSpan(originalSpan.x);
			mergedCell.setAttributes((String[])state[2]);
			mergedCell.setSelfBorders((List[])state[3]);
			// setCell takes the row (y) first, then the column (x).
			grid2.setCell(originalPoint.y, originalPoint.x, mergedCell);
			mergedPoints[i] = new Point(mergedCell.getColIndex(), mergedCell.getRowIndex());
		}
		savedState = null;		
		// refresh cell selection
		selection.clearSelection();
		selection.selectCells(mergedPoints, true);
		// This uses the field captured at construction, not the loop-local originalPoint that
		// shadows it inside the loop.
		selection.setFocusCell(originalPoint.x, originalPoint.y);
		editor.getContentManager().getGridControl().update();
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
		
	}
}
