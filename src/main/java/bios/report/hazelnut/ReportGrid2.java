/*
 * Holds a report grid of rows, columns and cells in arrays indexed from 1, with slot 0 of each
 * left empty. A cell that spans several rows or columns is stored at every position it covers, and
 * only its top-left position matches the cell's own indexes; isTopLeft relies on that, and so do
 * refresh and prepare. Formulas find cells by names such as "AB12". While a formula is evaluated,
 * the cell being calculated is kept as the current cell and passed on to the context. The
 * properties start as a copy of the defaults.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

import java.util.List;

/**
 * The engine's runtime grid: rows (GridRow), columns (GridColumn) and
 * cells (Cell2), all 1-based. A spanned cell fills every position it
 * covers. Cells are found by name ("B3") for formulas; the cell being
 * calculated is the grid's current cell.
 */
public class ReportGrid2 extends AbstractPropSource implements IGrid {

	private static final long serialVersionUID = 3023L;

	/**
	 * Starts as its own copy of the defaults; setProps replaces it with the given array without
	 * copying, so grids built with setProps share their property values with the source.
	 */
	private String[] props = new String[PROP_NAMES.length];
	protected int rowCount;
	protected int colCount;
	protected ICell[][] cells;
	protected IRow[] rows;
	protected IColumn[] cols;
	protected byte[] bgImage;

	private transient ReportContext context;
	private transient Cell2 currentCell;
	private transient GridState state;

	/** fill-in and control-link state, set by FillinUtil and LinkResolver */
	public transient Object currentContext;
	public transient List linkOrder;
	public transient boolean fillinMode;
	public transient List fillinCells;
	public transient List referencedCells;

	protected ReportGrid2() {
		System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
	}

	public ReportGrid2(int rowCount, int colCount) {
		this();
		this.rowCount = rowCount;
		this.colCount = colCount;
		// Each array gets one extra slot so that row r and column c can be used directly as
		// indexes from 1 up to the counts.
		cells = new ICell[rowCount + 1][colCount + 1];
		rows = new IRow[rowCount + 1];
		cols = new IColumn[colCount + 1];
		// Rows, columns and cells go through their setters, so each one gets its index and a link
		// back to this grid.
		for (int r = 1; r <= rowCount; r++) {
			GridRow row = new GridRow();
			setRow(r, row);
		}
		for (int c = 1; c <= colCount; c++)
			setCol(c, new GridColumn());
		for (int r = 1; r <= rowCount; r++)
			for (int c = 1; c <= colCount; c++)
				setCell(r, c, new Cell2());
	}

	@Override
	public String[] getProps() {
		return props;
	}

	protected void setProps(String[] props) {
		this.props = props;
	}

	@Override
	public String[] getPropNames() {
		return PROP_NAMES;
	}

	@Override
	public void setPropValue(int index, String value) {
		props[index] = value;
	}

	@Override
	public void resetPropValue(int index) {
		props[index] = PROP_DEFAULT_VALUES[index];
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColCount() {
		return colCount;
	}

	@Override
	public ICell getCell(int row, int col) {
		return cells[row][col];
	}

	public ICell getCellAt(int row, int col) {
		return getCell(row, col);
	}

	/** Puts a cell at (row, col); it covers its spans. */
	@Override
	public void setCell(int row, int col, ICell cell) {
		cell.setRowIndex(row);
		cell.setColIndex(col);
		cell.setGrid(this);
		// A span of 0 or less counts as 1, and the covered area is cut off at the grid's edge; for
		// example, a cell at row 2 with row span 3 in a 3-row grid covers rows 2 to 3 (min(3,
		// 2+3-1=4)).
		int r2 = Math.min(rowCount, row + Math.max(cell.getRowSpan(), 1) - 1);
		int c2 = Math.min(colCount, col + Math.max(cell.getColSpan(), 1) - 1);
		for (int r = row; r <= r2; r++)
			for (int c = col; c <= c2; c++)
				cells[r][c] = cell;
	}

	@Override
	public IRow getRow(int row) {
		return rows[row];
	}

	@Override
	public void setRow(int row, IRow r) {
		r.setRowIndex(row);
		r.setGrid(this);
		rows[row] = r;
	}

	@Override
	public IColumn getCol(int col) {
		return cols[col];
	}

	@Override
	public void setCol(int col, IColumn c) {
		c.setColIndex(col);
		c.setGrid(this);
		cols[col] = c;
	}

	@Override
	public boolean isTopLeft(int row, int col) {
		ICell cell = cells[row][col];
		// A covered position holds the same cell, but with the indexes of its top-left position,
		// so only the top-left position passes this test.
		return cell != null && cell.getRowIndex() == row && cell.getColIndex() == col;
	}

	@Override
	public int getWidth() {
		int w = 0;
		// Adds up every column from 1 to colCount, so every column slot must hold a column.
		for (int c = 1; c <= colCount; c++)
			w += cols[c].getColWidth();
		return w;
	}

	@Override
	public int getHeight() {
		int h = 0;
		for (int r = 1; r <= rowCount; r++)
			h += rows[r].getRowHeight();
		return h;
	}

	@Override
	public Object getBgImg() {
		return bgImage;
	}

	public void setBgImg(byte[] image) {
		this.bgImage = image;
	}

	public ReportContext getContext() {
		return context;
	}

	public void setContext(ReportContext context) {
		this.context = context;
	}

	/** The position of a cell name such as "B3" or "b3": {row, col}, or null. */
	private static int[] parseName(String name) {
		if (name == null)
			return null;
		int i = 0;
		int col = 0;
		// Only ASCII letters count, read as a base-26 number in which A is 1. For example, "AB12"
		// gives col 1*26+2 = 28 and row 12.
		while (i < name.length() && Character.isLetter(name.charAt(i)) && name.charAt(i) < 128) {
			col = col * 26 + (Character.toUpperCase(name.charAt(i)) - 'A' + 1);
			i++;
			if (col > 1000000)
				return null;
		}
		// The name is rejected when there are no letters or nothing follows them. Zero rows such
		// as "A0" are parsed and then refused by hasCell.
		if (i == 0 || i == name.length())
			return null;
		int row = 0;
		for (int j = i; j < name.length(); j++) {
			char ch = name.charAt(j);
			if (ch < '0' || ch > '9' || row > 1000000)
				return null;
			row = row * 10 + (ch - '0');
		}
		return new int[] { row, col };
	}

	public boolean hasCell(String name) {
		int[] p = parseName(name);
		return p != null && p[0] >= 1 && p[0] <= rowCount && p[1] >= 1 && p[1] <= colCount;
	}

	public Cell2 getCell(String name) {
		if (!hasCell(name))
			throw new FormulaException(name);
		int[] p = parseName(name);
		return (Cell2) cells[p[0]][p[1]];
	}

	/** The cell being calculated. */
	public Cell2 getCell() {
		return currentCell;
	}

	/** The cell whose formula is being calculated: the owner of the formula. */
	public Cell2 getOwner() {
		return currentCell;
	}

	void setCurrentCell(Cell2 cell) {
		this.currentCell = cell;
		if (context != null)
			context.setCurrentCell(cell);
	}

	public GridState getState() {
		// The field is transient, so after deserialization it is null and is created again on
		// first use.
		if (state == null)
			state = new GridState();
		return state;
	}

	/** Calculates every top-left cell again. */
	public void refresh() {
		refresh(true, false);
	}

	/** Calculates the cells again: all of them, or only those with a formula. */
	public void refresh(boolean all, boolean formulasOnly) {
		// Only top-left positions are visited, so a spanned cell is recalculated once and not once
		// for each position it covers. Here formulasOnly plays no part; the choice rests on `all`,
		// or else on whether the cell has a non-empty formula.
		for (int r = 1; r <= rowCount; r++)
			for (int c = 1; c <= colCount; c++)
				if (isTopLeft(r, c)) {
					Cell2 cell = (Cell2) cells[r][c];
					if (all || cell.getFormula().length() > 0)
						cell.recalculate();
				}
	}

	/** Makes every cell's value ready before output. */
	public void prepare() {
		for (int r = 1; r <= rowCount; r++)
			for (int c = 1; c <= colCount; c++)
				if (isTopLeft(r, c))
					((Cell2) cells[r][c]).getValue();
	}

	public void prepareLayout() {
		prepare();
	}

	public void initLayout(boolean calculate, boolean formulasOnly) {
		// formulasOnly set means only cells with a formula are recalculated; otherwise every
		// top-left cell is.
		if (calculate)
			refresh(!formulasOnly, formulasOnly);
	}

	public void rebuild() {
		refresh(true, false);
	}

	public void refreshLayout() {
		rebuild();
	}

	public void setTitle(String title) {
		// Goes through setPropValue, so resetPropValue(10) sets the title back to its default.
		setPropValue(10, title);
	}

	/** State flags of a grid: volatile (formulas always recalculated), referenced (by another grid). */
	public static class GridState implements java.io.Serializable {

		private static final long serialVersionUID = 3024L;

		private boolean isVolatile;
		private boolean referenced;

		public void setVolatile(boolean v) {
			isVolatile = v;
		}

		public boolean isVolatile() {
			return isVolatile;
		}

		public void setReferenced(boolean r) {
			referenced = r;
		}

		public boolean isReferenced() {
			return referenced;
		}
	}
}
