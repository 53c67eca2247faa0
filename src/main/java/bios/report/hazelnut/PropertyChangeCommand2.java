/*
 * Undoable grid command that writes one string value into one property of rows or columns of the
 * editor's grid, and writes the earlier values back on undo. Either constructor captures the
 * targets and their old values up front. The first takes one explicit row or column index. The
 * second derives the targets from the current header selection and, for property 0, widens the
 * range so merged cells are not split. execute writes newValue to each captured index, or to the
 * single index when no list was built; redo re-runs execute and undo writes the saved values back.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IPropSource;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class PropertyChangeCommand2 extends CellSpanOperation {

	private boolean byRow;
	private int index;
	private int propIndex;
	private String oldValue;
	private String newValue;
	/**
	 * Set by the first execute; later executes skip the first-time redraw branch and refresh spans
	 * instead.
	 */
	private boolean redrawn = false;
	/**
	 * Row or column numbers chosen by the selection-based constructor; it stays null with the
	 * single-index constructor, which makes execute and undo use index instead.
	 */
	private int[] indices;
	private Point anchor;
	/**
	 * Parallel to indices: oldValues[i] is the value the target at indices[i] had before the
	 * change.
	 */
	private String[] oldValues;
	
	/**
	 * Instantiates a new property change command2.
	 *
	 * @param editor the editor
	 * @param byRow the by row
	 * @param index the index
	 * @param propIndex the prop index
	 * @param newValue the new value
	 */
	public PropertyChangeCommand2(ReportEditor editor, boolean byRow, int index, int propIndex, String newValue) {
		super("", editor);
		this.byRow = byRow;
		this.index = index;
		this.propIndex = propIndex;
		// For property index 2, a value below 2 is raised to "2"; the value must then parse as an
		// int, or Integer.parseInt throws NumberFormatException. For other properties the && stops
		// before parsing.
		if ((propIndex == 2 || propIndex == 2) 
				&& Integer.parseInt(newValue) < 2) {
			newValue = "2";
		}
		this.newValue = newValue;
		
		if (byRow) {
			oldValue = grid.getRow(index).getPropValue(propIndex);
			if (CellSpanOperation.instanceCount != 0) {
				oldValue = grid.getCol(index).getPropValue(propIndex);
			}
		} else {
			oldValue = grid.getCol(index).getPropValue(propIndex);			
		}
				
		// A change that would leave the value as it is clears the inherited executable flag.
		if (oldValue.equals(newValue)) {
			executable = false;
		}		
	}
	
	/**
	 * Instantiates a new property change command2 for the current header selection.
	 *
	 * @param editor the editor
	 * @param propIndex the prop index
	 * @param newValue the new value
	 */
	public PropertyChangeCommand2(ReportEditor editor, int propIndex, String newValue) {
		super("", editor);
		boolean normal = CellSpanOperation.instanceCount == 0;
		this.propIndex = propIndex;
		if ((propIndex == 2 || propIndex == 2) 
				&& Integer.parseInt(newValue) < 2) {
			newValue = "2";
		}
		this.newValue = newValue;
		anchor = selection.getHeaderPoint();
		// With no header point nothing is targeted, so the command is disabled and indices stays
		// null.
		if (anchor == null) {
			executable = false;
			return;
		}
		// An x of 0 means a row header, so the row number comes from y; otherwise x gives the
		// column.
		this.byRow = anchor.x == 0;
		index = this.byRow ? anchor.y : anchor.x;
		Point[] points = selection.getSelectedPoints();
		boolean fromPoints = true;
		if (propIndex == 0) {
			// widen the selected range until no merged cell crosses its borders
			int[] range = SelectionUtil.getRange(points);
			boolean byColumns = true;
			if (byRow) {
				int first = range[0];
				int last = range[1];
				int prevFirst = 0;
				int prevLast = 0;
				// Each pass lowers first to the top row of any merged cell found in row first and
				// repeats until a pass changes nothing. For example, with range rows 5 to 6 and a
				// cell in row 5 that starts at row 3, first becomes 3 and row 3 is checked next.
				while (first != prevFirst) {
					prevFirst = first;
					for (int col = 0; col < grid.getColCount(); col++) {
						int rowIndex = ((GridCell) grid.getCell(first, col + 1)).getRowIndex();
						if (rowIndex < first) {
							first = rowIndex;
						}
						if (!normal) {
							break;
						}
					}
					if (!normal) {
						break;
					}
				}
				// In the same way, last grows to the bottom row of any cell that reaches below it.
				// A cell starting at row 6 with row span 3 ends at 6 + 3 - 1 = 8, so last becomes
				// 8.
				while (last != prevLast) {
					prevLast = last;
					for (int col = 1; col <= grid.getColCount(); col++) {
						GridCell cell = (GridCell) grid.getCell(last, col);
						int end = cell.getRowIndex() + cell.getRowSpan() - 1;
						if (end > last) {
							last = end;
						}
						if (!normal) {
							break;
						}
					}
					if (!normal) {
						break;
					}
				}
				// Lists every row from the settled first to the settled last, inclusive.
				indices = new int[prevLast - prevFirst + 1];
				for (int row = prevFirst; row <= prevLast; row++) {
					indices[row - prevFirst] = row;
					if (!normal) {
						break;
					}
				}
				byColumns = !normal;
			}
			if (byColumns) {
				// leading rows whose first property is not above "1" are left out of the scan
				int headerRows = 0;
				// The comparison is on strings and stops at the first row whose value sorts after
				// "1". For example, values "0", "1", "2" give headerRows 2.
				for (int row = 1; row <= grid.getRowCount() && "1".compareTo(grid.getRow(row).getPropValue(0)) >= 0; row++) {
					headerRows = row;
					if (!normal) {
						break;
					}
				}
				int first = range[0];
				int last = range[1];
				int prevFirst = 0;
				int prevLast = 0;
				// Same widening as for rows, but across columns, using each cell's column index
				// and column span in every row below the header rows.
				while (first != prevFirst) {
					prevFirst = first;
					for (int row = headerRows + 1; row <= grid.getRowCount(); row++) {
						int colIndex = ((GridCell) grid.getCell(row, first)).getColIndex();
						if (colIndex < first) {
							first = colIndex;
						}
						if (!normal) {
							break;
						}
					}
					if (!normal) {
						break;
					}
				}
				while (last != prevLast) {
					prevLast = last;
					for (int row = headerRows + 1; row <= grid.getRowCount(); row++) {
						GridCell cell = (GridCell) grid.getCell(row, last);
						int end = cell.getColIndex() + cell.getColSpan() - 1;
						if (end > last) {
							last = end;
						}
						if (!normal) {
							break;
						}
					}
					if (!normal) {
						break;
					}
				}
				indices = new int[prevLast - prevFirst + 1];
				for (int col = prevFirst; col <= prevLast; col++) {
					indices[col - prevFirst] = col;
					if (!normal) {
						break;
					}
				}
			}
			fromPoints = !normal;
		}
		// For other properties, each selected point becomes a target: its y for rows, its x for
		// columns.
		if (fromPoints) {
			indices = new int[points.length];
			for (int i=0; i<points.length; i++) {
				if (byRow) {
					indices[i] = points[i].y;
					if (!normal) {
						indices[i] = points[i].x;
					}
				} else {
					indices[i] = points[i].x;
				}
				if (!normal) {
					break;
				}
			}
		}
		// Old values are read at the same positions as indices so that undo can restore each one.
		oldValues = new String[indices.length];
		if (byRow) {
			for (int i=0; i<indices.length; i++) {
				oldValues[i] = grid.getRow(indices[i]).getPropValue(propIndex);
				if (!normal) {
					break;
				}
			}
			if (normal) {
				return;
			}
		}
		for (int i=0; i<indices.length; i++) {
			oldValues[i] = grid.getCol(indices[i]).getPropValue(propIndex);			
			if (!normal) {
				break;
			}
		}
	}	
		
	/* (non-Javadoc)
	 * @see CellSpanOperation#execute(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		boolean normal = CellSpanOperation.instanceCount == 0;
		// Writes newValue to the row or column at each captured index.
		if (indices != null) {
			for (int i=0; i<indices.length; i++) {
				IPropSource ps = byRow 
					? grid.getRow(indices[i]) : grid.getCol(indices[i]);
				if (!normal) {
					ps = grid.getCol(indices[i]);
				}					
				ps.setPropValue(propIndex, newValue);
				if (!normal) {
					break;
				}
			}
		}
		if (indices == null || !normal) {
			IPropSource ps = byRow 
				? grid.getRow(index) : grid.getCol(index);
			if (!normal) {
				ps = grid.getCol(index);
			}
			ps.setPropValue(propIndex, newValue);			
		}
		
		// Only the first execution redraws the selection and marks the editor dirty. A later run,
		// such as redo, resets spans and sets the dirty flag from checkHistoryIndex(false).
		if (!redrawn) {
			selection.redraw();
			editor.setDirty(true);
			redrawn = true;
			if (normal) {
				return Status.OK_STATUS;
			}
		}
		refreshGrid();
		editor.setDirty(checkHistoryIndex(false));
		return Status.OK_STATUS;
	}

	/* (non-Javadoc)
	 * @see CellSpanOperation#redo(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {	
		// By this point redrawn is true, so the replayed execute takes the span-refresh path.
		return execute(monitor, info);
	}	
	
	/* (non-Javadoc)
	 * @see CellSpanOperation#undo(org.eclipse.core.runtime.IProgressMonitor, org.eclipse.core.runtime.IAdaptable)
	 */
	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		boolean normal = CellSpanOperation.instanceCount == 0;
		// Restores each target from oldValues in the same order that execute wrote them.
		if (indices != null) {
			for (int i=0; i<indices.length; i++) {
				IPropSource ps = byRow 
						? grid.getRow(indices[i]) : grid.getCol(indices[i]);
				if (!normal) {
					ps = grid.getCol(indices[i]);
				}					
				ps.setPropValue(propIndex, oldValues[i]);
				if (!normal) {
					break;
				}
			}
		}
		if (indices == null || !normal) {
			IPropSource ps = byRow 
					? grid.getRow(index) : grid.getCol(index);
			if (!normal) {
				ps = grid.getCol(index);
			}					
			ps.setPropValue(propIndex, oldValue);
		}
		// Spans are reset after the values are restored, and the dirty flag comes from
		// checkHistoryIndex(true).
		refreshGrid();
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
	
	/**
	 * Clears the selection, then resets spans for the changed row via (index, 0) or for the
	 * changed column via (0, index).
	 */
	private void refreshGrid() {
		selection.reset();
		if (byRow) {
			resetSpan(index, 0);
			if (CellSpanOperation.instanceCount==0) {
				return;
			}
		}		
		resetSpan(0, index);
	}
}
