/*
 * Undoable command over whole rows selected in the row header. The constructor captures the
 * selected row objects. Execute snapshots each row's index, its cells with position, span, props
 * and borders, and the grid's row properties, and undo writes those snapshots back into the grid.
 * Execute must run before undo, because undo reads the arrays that execute fills and then clears
 * them; redo simply repeats execute.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;
import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class RowRemoveCommand extends CellSpanOperation
{

	/**
	 * Row of the selection anchor; execute reselects it and undo passes it to resetSpan.
	 */
	private int anchorRow;
	private ReportRow[] rows;
	private int[] rowIndexes;
	/**
	 * One list per row, each entry an Object[] of cell, (col,row) position, (colSpan,rowSpan),
	 * props and self borders, in the order undo unpacks them.
	 */
	private List[] savedCells;
	private Map[] savedProperties;
	/**
	 * False until the first execute, which marks the editor dirty unconditionally; later runs ask
	 * the history index instead.
	 */
	private boolean applied = false;
	
	public RowRemoveCommand(String label, ReportEditor editor)
	{
		super(label, editor);
		Point ap = this.selection.getAnchorPoint();
		// Column 0 with a row above 0 is the row header; any other anchor, or none, disables the
		// command.
		if(ap != null && ap.x == 0 && ap.y > 0){ //only row area
			Point[] selpoints  = this.selection.getSelectedPoints();
			// A selection with as many points as the grid has rows disables the command.
			if(selpoints.length >= this.grid.getRowCount()){ //cannot remove all rows
				this.executable = false;
				return;
			}
			this.anchorRow = ap.y;
			this.rows  = new ReportRow[selpoints.length];
			for(int i = 0; i < selpoints.length; i++){
				this.rows[i] = (ReportRow)this.grid.getRow(selpoints[i].y);
			}
		}else{
			this.executable = false;
		}
		
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException
	{
		this.rowIndexes = new int[rows.length];
		this.savedCells = new ArrayList[rows.length];
		this.savedProperties = new Map[rows.length];
		for(int i = 0; i < this.rowIndexes.length; i++){
			this.rowIndexes[i] = this.rows[i].getRowIndex();
			this.savedCells[i] = new ArrayList();
			// Columns are 1-based, and a cell spanning several columns skips the ones it covers;
			// for example, colSpan 3 at j=2 moves j to 4, and the loop increment then makes it 5.
			for(int j = 1; j <= this.grid.getColCount(); j++){
				GridCell cell = (GridCell)this.grid.getCell(this.rowIndexes[i], j);
				this.savedCells[i].add(new Object[]{
						cell, 
						new Point(cell.getColIndex(), cell.getRowIndex()),
						new Point(cell.getColSpan(), cell.getRowSpan()),
						cell.getProps(),
						cell.getSelfBorders()
				});
				if(cell.getColSpan() > 1){
					j += (cell.getColSpan() - 1);
				}
			}
			this.savedProperties[i] = this.grid.getRowProperties(this.rowIndexes[i]);
		}
		
		// When the anchor row is now past the row count, the selection is only cleared and nothing
		// is reselected.
		if(this.anchorRow > this.grid.getRowCount()){
			this.selection.clearSelection();
		}else{
			this.selection.clearSelection();
			this.selection.selectRow(this.anchorRow);
		}
		
		this.updatePropertyView();
		if(!this.applied){
			this.applied = true;
			this.editor.setDirty(true);
		}else{
			this.editor.setDirty(this.checkHistoryIndex(false));
		}
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException
	{
		return this.execute(monitor, info);
	}

	public IStatus undo(IProgressMonitor monitor, IAdaptable info)
			throws ExecutionException
	{
		// Restores rows from last to first, the reverse of the order in which execute captured
		// them.
		for(int i = this.rows.length - 1; i >= 0; i--){
			this.grid.clearRow(this.rowIndexes[i]);
			this.grid.setRow(this.rowIndexes[i], this.rows[i]);
			for(int j = 0; j < this.savedCells[i].size(); j++){
				Object[] saved = (Object[])this.savedCells[i].get(j);
				GridCell cell = (GridCell)saved[0];
				Point c = (Point)saved[1];
				Point s = (Point)saved[2];
				// Spans, props and borders are reset from the snapshot before the cell is put back
				// at its saved row and column.
				cell.setRowSpan(s.y);
				cell.setColSpan(s.x);
				cell.setProps((String[])saved[3]);
				cell.setSelfBorders((List[])saved[4]);
				this.grid.setCell(c.y, c.x, cell);
			}
			
			//cell/row/column properties and fillins (GridCell, ReportRow, Column or FillinField)
			if(this.savedProperties[i] != null &&  this.savedProperties[i].size() > 0){
				for(Iterator iter = this.savedProperties[i].entrySet().iterator(); iter.hasNext();){
					Map.Entry entry = (Map.Entry)iter.next();
					Object key = entry.getKey();
					if(key instanceof GridCell){
						((GridCell)key).setProps((String[])entry.getValue());
					}else if(key instanceof ReportRow){
						((ReportRow)key).setProps((String[])entry.getValue());
					}else if(key instanceof Column){
						((Column)key).setProps((String[])entry.getValue());
					}else if(key instanceof FillinField){
						((FillinField)key).setCell((String)entry.getValue());
					}
				}
			}
		}
		
		// The snapshots are dropped here and rebuilt by the next execute when redo runs.
		this.rowIndexes = null;
		this.savedCells = null;
		this.savedProperties = null;
		this.resetSpan(this.anchorRow, 0);
		this.updatePropertyView();
		this.editor.setDirty(this.checkHistoryIndex(true));
		return Status.OK_STATUS;
	}

}
