package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.RectangleSelection;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

/*
 * Border sides as used by the cells: 0 top, 1 bottom, 2 left, 3 right.
 */
public class ReportCommand extends CellSpanOperation {

	/** used to restore original border formatting */
	private List undoStates;

	private int flags;

	private String label;

	private CellReference[] cells;

	private static final String defaultLabel = "";

	/** the selection of cells to be border-formatted */
	private RectangleSelection selection2;
	
	/** line style applied after formatting, may be null */
	private ReportEditorPart style;

	public ReportCommand(String type, ReportEditor editor, final int flags,
			String label, ReportEditorPart style) {
		super(type, editor);
		
		this.flags = flags;
		
		this.label = label;

		//initialize selection and cell selection
		this.cells = editor.getSelectedCells();
		this.selection2 = new RectangleSelection(cells);

		this.style = style;
	}
	
	public ReportCommand(String type, ReportEditor editor, final int flags, ReportEditorPart style) {
		this(type, editor, flags, defaultLabel, style);
	}	

	/** 
	 * Applies or removes borders on the selected rectangle, keeping the
	 * previous borders for undo.
	 */
	@SuppressWarnings("unchecked")
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		//do nothing if no rectangle is selected
		if (!selection2.isRectangle())
			return Status.CANCEL_STATUS;
		
		//store old settings for undo
		undoStates = new ArrayList<Object>();
		for (int i = 0; i < cells.length; i++) {
			Object[] states = { 
					cells[i], 
					selection2.isEdgeCell(cells[i], 2) || selection2.isEdgeCell(cells[i], 0) ? 
							cells[i].getEdgeBorders() : cells[i].getSelfBorders() 
					};
			this.undoStates.add(states);
		}
		
		//remember positions of the selected cells
		Point[] cursorPos = new Point[cells.length];
		for(int i = 0; i < cells.length; i++)
			cursorPos[i] = new Point(cells[i].getColIndex(), cells[i].getRowIndex());			
		
		//apply the borders
		applyFormat(selection2, flags, label);
		
		//update model dirty flag
		editor.setDirty(true);
		
		//clear the current selection
		selection.clearSelection();
		
		//select the formatted cells
		selection.selectCells(cursorPos, true);
		
		//move the cursor if only one cell is selected
		if(cells.length == 1) {
			selection.moveCursorTo(cells[0].getColIndex(), cells[0].getRowIndex());
			//refresh the properties view
			editor.getContentManager().getPropertySheet().update();
		}

		//apply the line style, if any
		if(style != null)
			editor.getContentManager().getStyleManager().apply(style);

		//update properties view
		updatePropertyView();
		
		return Status.OK_STATUS;
	}

	/** Re-applies the border formatting. */
	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		execute(monitor, info);

		//query command history to determine model dirty
		editor.setDirty(checkHistoryIndex(false));
		
		return Status.OK_STATUS;
	}

	/**
	 * Restores the borders saved by execute.
	 */
	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException {
		//create cursor position array
		Point[] cursorPos = new Point[undoStates.size()];
		
		//restore border formatting and fill cursor position array
		for(int j = 0; j < undoStates.size(); j++) {
			Object[] states = (Object[]) undoStates.get(j);
			
			CellReference cell = (CellReference) states[0];
			List[] borderStyles = (List[]) states[1];
			
			if(borderStyles != null) {
				//edge cells restore their edge borders, others their own borders
				if(selection2.isEdgeCell(cells[j], 2) || selection2.isEdgeCell(cells[j], 0))
					cell.setEdgeBorders(borderStyles);
				else
					cell.setSelfBorders(borderStyles);
			}
			
			cursorPos[j] = new Point(cell.getColIndex(), cell.getRowIndex());
		}
		
		//clear undo states list
		undoStates.clear();
		
		//update the cursor
		selection.redraw();
		
		//clear the current selection
		selection.clearSelection();

		//select the restored cells
		selection.selectCells(cursorPos, true);

		//move the cursor if only one cell is undone
		if(undoStates.size() == 1) {
			CellReference cell = (CellReference) ((Object[])undoStates.get(0))[1];
			selection.moveCursorTo(cell.getColIndex(), cell.getRowIndex());
			//refresh the properties view
			editor.getContentManager().getPropertySheet().update();
		}
		
		//update properties view
		updatePropertyView();
		
		//query command history to determine model dirty
		editor.setDirty(checkHistoryIndex(true));

		return Status.OK_STATUS;
	}
	
	/**
	 * Applies line weight and type to selected rectangle.
	 * When flags is 0 all borders of the selected cells are erased.
	 * 
	 * @param selection
	 *            the RectangleSelection encoding rectangle and location
	 * @param flags
	 *            the flags encoding line location, weight and type information
	 * @param label
	 * 			  the border label
	 */
	public void applyFormat(RectangleSelection selection, int flags, String label) {
		ICell[] selected = selection.getSelection();
		CellReference[] cellSelection = new CellReference[selected.length];
		System.arraycopy(selected, 0, cellSelection, 0, selected.length);

		if(flags == 0) {
			//erase all user borders								
			for(int i = 0; i < cellSelection.length; i++) {
				if(selection.isEdgeCell(cellSelection[i], 0))
					cellSelection[i].setBorder(0, null);
				if(selection.isEdgeCell(cellSelection[i], 2))
					cellSelection[i].setBorder(2, null);
				cellSelection[i].setBorder(3, null);
				cellSelection[i].setBorder(1, null);			
			}						
			return;
		}

		//shift flags by 10 bits to retrieve line weight
		int weight = flags >> 10;
		
		//line type from bits 0x20, 0x40 and 0x80
		int type = 1;
		if((flags & 0x20) > 0)
			type = 2;
		else if((flags & 0x40) > 0)
			type = 3;
		else if((flags & 0x80) > 0)
			type = 4;

		//apply to selected top edge
		if((flags & 0x01) > 0)
			applyToTopEdge(selection, weight, label, type);

		//apply to selected bottom edge
		if((flags & 0x02) > 0)
			applyToBottomEdge(selection, weight, label, type);

		//apply to selected left edge
		if((flags & 0x04) > 0)
			applyToLeftEdge(selection, weight, label, type);
		
		//apply to selected right edge
		if((flags & 0x08) > 0)
			applyToRightEdge(selection, weight, label, type);
		
		//inner borders: sides 1 and 3 of cells that are not on those edges
		if((flags & 0x10) > 0)
			for(int i = 0; i < cellSelection.length; i++) {
				if(selection.isEdgeCell(cellSelection[i], 1) && selection.isEdgeCell(cellSelection[i], 3))
					continue;
					
				if(!selection.isEdgeCell(cellSelection[i], 1))
					cellSelection[i].applyBorder(1, weight, label, type);
				if(!selection.isEdgeCell(cellSelection[i], 3))
					cellSelection[i].applyBorder(3, weight, label, type);
			}
	}
	
	/**
	 * Applies the border to the left edge of the cell selection
	 * 
	 * @param selection
	 *            the RectangleSelection that characterizes a rectangular region
	 * @param weight
	 *            the weight
	 * @param label
	 *            the border label
	 * @param type
	 *            the style
	 */
	protected void applyToLeftEdge(RectangleSelection selection, int weight, String label, int type) {		
		//add the left edge and set its drawing style
		ICell leftEdge = selection.getTopLeft();
		@SuppressWarnings("unused")
		int leftEdgeRowSpan = leftEdge.getRowSpan();
		int leftEdgeRow = leftEdge.getRowIndex();
		int leftEdgeCol = leftEdge.getColIndex();
		for(int i = 0; i < selection.height;) {
			//set left edge of cells in first column
			CellReference rightCell = ((CellReference) grid.getCell(leftEdgeRow + i, leftEdgeCol));
			rightCell.applyBorder(2, weight, label, type);

			//adjust index based on rowspan
			i += rightCell.getRowSpan();
		}
	}
	
	protected void applyToRightEdge(RectangleSelection selection, int weight, String label, int type) {
		//add the right edge and set its drawing style
		ICell rightEdge = selection.getBottomRight();
		int rightEdgeRow = rightEdge.getRowIndex();
		int rightEdgeCol = rightEdge.getColIndex();
		int span = 0;
		int rightEdgeRowSpan = rightEdge.getRowSpan();
		int rightEdgeColSpan = rightEdge.getColSpan();
		rightEdgeRow += rightEdgeRowSpan - 1;
		rightEdgeCol += rightEdgeColSpan - 1;
		
		for(int i = 0; i < selection.height;) {
			//set right edge of cells in last column
			CellReference leftCell = (CellReference) grid.getCell(rightEdgeRow - i, rightEdgeCol);
			leftCell.applyBorder(3, weight, label, type);
			
			//adjust index based on rowspan
			span = leftCell.getRowSpan();
			i += span;
		}
	}
	
	protected void applyToTopEdge(RectangleSelection selection, int weight, String label, int type) {
		//add the top edge and set its drawing style
		ICell topEdge = selection.getTopLeft();
		@SuppressWarnings("unused")
		int topEdgeColSpan = topEdge.getColSpan();
		//the top edge starts at the top-left corner of the selection
		int topEdgeRow = selection.top;
		int topEdgeCol = selection.left;
		int span = 0;
		for(int i = 0; i < selection.width;) {
			//set top edge in the first row
			CellReference bottomCell = (CellReference) grid.getCell(topEdgeRow, topEdgeCol + i);
			bottomCell.applyBorder(0, weight, label, type);			

			//adjust index based on colspan
			span = bottomCell.getColSpan();
			i += span;
		}
	}
	
	protected void applyToBottomEdge(RectangleSelection selection, int weight, String label, int type) {
		//add the bottom edge and set its drawing style
		ICell bottomEdge = selection.getBottomRight();
		int bottomEdgeColSpan = bottomEdge.getColSpan();
		int bottomEdgeCol = bottomEdge.getColIndex();
		int span = 0;
		//the bottom row index
		int bottomEdgeRow = bottomEdge.getRowIndex();
		bottomEdgeRow += bottomEdge.getRowSpan() - 1;
		bottomEdgeCol += bottomEdgeColSpan - 1;
		
		for(int i = 0; i < selection.width;) {
			//set bottom edge of cells in last row
			CellReference topCell = (CellReference) grid.getCell(bottomEdgeRow, bottomEdgeCol - i);
			topCell.applyBorder(1, weight, label, type);
			
			//adjust index based on colspan
			span = topCell.getColSpan();
			i += span;
		}
	}
}
