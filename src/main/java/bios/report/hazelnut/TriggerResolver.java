package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;

import java.util.ArrayList;
import java.util.List;

/** A reference to a cell of the grid (A1, or $A1 for an absolute one); its value is the cell's value. */
public class TriggerResolver extends Expression {

	private final Cell2 cell;
	private final boolean absolute;

	public TriggerResolver(Cell2 cell, boolean absolute) {
		this.cell = cell;
		this.absolute = absolute;
	}

	public Cell2 getCell() {
		return cell;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	/** The cell, calculated first when it has a formula. */
	public Cell2 evaluateLocal() {
		cell.recalculate();
		return cell;
	}

	/**
	 * The value for the cell being calculated. When that is a filled copy of a template cell, the reference names a
	 * template cell and reads its copies in the filled grid (found as PositionFunction finds them): the copy on the
	 * same record when both lie in the same repeated row, the one copy of a cell that is not repeated, else the list
	 * of the values of all the copies.
	 */
	@Override
	public Object calculate() {
		Cell2 current = cell.getGrid() instanceof ReportGrid2 ? ((ReportGrid2) cell.getGrid()).getCell() : null;
		if (current == null || current.getRoot() == current)
			return evaluateLocal().getValue();
		IGrid filled = current.getGrid();
		int row = current.getRowIndex(), col = cell.getColIndex();
		// a repeated row's copies stand one a row: the one on the same record is in the current cell's row
		if (cell.isRowMasterOf(current.getRoot()) && filled.isTopLeft(row, col)
				&& ((Cell2) filled.getCell(row, col)).getRoot() == cell)
			return ((Cell2) filled.getCell(row, col)).getValue();
		Cell2[] copies = current.rowInstances(cell).getCells();
		if (copies.length <= 1)
			return (copies.length == 0 ? evaluateLocal() : copies[0]).getValue();
		List values = new ArrayList();
		for (int i = 0; i < copies.length; i++)
			values.add(copies[i].getValue());
		return values;
	}

	@Override
	protected boolean canOptimized() {
		return false;
	}

	@Override
	public String format(int mode) {
		return (absolute ? "$" : "") + cell.getName();
	}
}
