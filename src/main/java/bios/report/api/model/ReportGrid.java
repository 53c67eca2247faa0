/*
 * Stores rows, columns and cells in arrays one larger than the counts, leaving index 0 unused so
 * 1-based positions index them directly. setCell writes the same cell object into every position
 * its span covers, clipped at the grid edge, and isTopLeft tells the owning position apart by
 * comparing the cell's own indices. Each row, column and cell is bound back to this grid when set.
 * Grid properties start as a copy of the interface defaults and are read and changed by index.
 */
package bios.report.api.model;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

/**
 * The grid of the API model. Rows and columns are 1-based; a cell spanning several positions is stored at each
 * of them.
 */
public class ReportGrid implements IGrid {

	private static final long serialVersionUID = 1L;

	private String[] props = new String[PROP_NAMES.length];

	private IRow[] rows;

	private IColumn[] cols;

	private ICell[][] cells;

	/**
	 * @param init true to fill the grid with default rows, columns and one-position cells; false to leave it
	 *            empty for a reader
	 */
	public ReportGrid(int rowCount, int colCount, boolean init) {
		System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
		rows = new IRow[rowCount + 1];
		cols = new IColumn[colCount + 1];
		cells = new ICell[rowCount + 1][colCount + 1];
		// With init false every slot stays null until a reader calls setRow, setCol and setCell;
		// getWidth and getHeight need every column and row set first.
		if (!init)
			return;
		for (int r = 1; r <= rowCount; r++)
			setRow(r, new ReportRow());
		for (int c = 1; c <= colCount; c++)
			setCol(c, new ReportColumn());
		for (int r = 1; r <= rowCount; r++)
			for (int c = 1; c <= colCount; c++)
				setCell(r, c, new ReportCell());
	}

	public int getRowCount() {
		return rows.length - 1;
	}

	public int getColCount() {
		return cols.length - 1;
	}

	public ICell getCell(int row, int col) {
		return cells[row][col];
	}

	public void setCell(int row, int col, ICell cell) {
		cell.setRowIndex(row);
		cell.setColIndex(col);
		cell.setGrid(this);
		// Example: in a 3 x 3 grid, a cell at (2, 3) spanning 2 rows and 2 columns fills (2, 3)
		// and (3, 3) only, since column 4 is past the edge; cells already there are overwritten.
		for (int r = row; r < row + cell.getRowSpan() && r <= getRowCount(); r++)
			for (int c = col; c < col + cell.getColSpan() && c <= getColCount(); c++)
				cells[r][c] = cell;
	}

	public boolean isTopLeft(int row, int col) {
		ICell cell = cells[row][col];
		// Null for an unset position; a position covered by a span holds a cell whose indices
		// point elsewhere, so it is not top-left.
		return cell != null && cell.getRowIndex() == row && cell.getColIndex() == col;
	}

	public IRow getRow(int row) {
		return rows[row];
	}

	public void setRow(int row, IRow r) {
		r.setRowIndex(row);
		r.setGrid(this);
		rows[row] = r;
	}

	public IColumn getCol(int col) {
		return cols[col];
	}

	public void setCol(int col, IColumn c) {
		c.setColIndex(col);
		c.setGrid(this);
		cols[col] = c;
	}

	public int getWidth() {
		// Sums the widths of columns 1 to count; a grid with no columns gives 0.
		int w = 0;
		for (int c = 1; c <= getColCount(); c++)
			w += cols[c].getColWidth();
		return w;
	}

	public int getHeight() {
		int h = 0;
		for (int r = 1; r <= getRowCount(); r++)
			h += rows[r].getRowHeight();
		return h;
	}

	/** the API model loads no images */
	public Object getBgImg() {
		return null;
	}

	/**
	 * Returns the live array, so writes through it change this grid's properties.
	 */
	public String[] getProps() {
		return props;
	}

	public String[] getPropNames() {
		return PROP_NAMES;
	}

	public String getPropValue(int index) {
		return props[index];
	}

	public void setPropValue(int index, String value) {
		props[index] = value;
	}

	public void resetPropValue(int index) {
		// index must be below PROP_NAMES.length, which is also the length of props.
		props[index] = PROP_DEFAULT_VALUES[index];
	}
}
