package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;
import bios.report.core.model.core.RectangleSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The designer's grid: rows (ReportRow), columns (Column) and cells (GridCell, FillInCell in a fill-in report),
 * all 1-based, with the editing operations of the designer. A cell spanning several positions is stored at
 * each of them.
 */
public class ReportGrid implements IGrid {

	private static final long serialVersionUID = 1L;

	private String[] props = PROP_DEFAULT_VALUES.clone();

	private final boolean fillinMode;

	/** rows.get(i) is row i + 1; cells.get(i) the cells of row i + 1 */
	private final List<IRow> rows = new ArrayList<IRow>();

	private final List<IColumn> cols = new ArrayList<IColumn>();

	private final List<List<ICell>> cells = new ArrayList<List<ICell>>();

	/** a grid of default rows, columns and one-position cells */
	public ReportGrid(int rowCount, int colCount, boolean fillinMode) {
		this.fillinMode = fillinMode;
		for (int c = 1; c <= colCount; c++)
			insertEmptyColumn(c);
		for (int r = 1; r <= rowCount; r++)
			insertRow(r);
		for (int c = 1; c <= colCount; c++)
			setCol(c, new Column());
	}

	public ReportGrid(int rowCount, int colCount) {
		this(rowCount, colCount, false);
	}

	private ICell newCell() {
		return fillinMode ? new FillInCell() : new GridCell();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColCount() {
		return cols.size();
	}

	public ICell getCell(int row, int col) {
		return cells.get(row - 1).get(col - 1);
	}

	public void setCell(int row, int col, ICell cell) {
		cell.setRowIndex(row);
		cell.setColIndex(col);
		cell.setGrid(this);
		for (int r = row; r < row + cell.getRowSpan() && r <= getRowCount(); r++)
			for (int c = col; c < col + cell.getColSpan() && c <= getColCount(); c++)
				cells.get(r - 1).set(c - 1, cell);
	}

	public boolean isTopLeft(int row, int col) {
		ICell cell = getCell(row, col);
		return cell != null && cell.getRowIndex() == row && cell.getColIndex() == col;
	}

	public IRow getRow(int row) {
		return rows.get(row - 1);
	}

	public void setRow(int row, IRow r) {
		r.setRowIndex(row);
		r.setGrid(this);
		rows.set(row - 1, r);
	}

	public IColumn getCol(int col) {
		return cols.get(col - 1);
	}

	public void setCol(int col, IColumn c) {
		c.setColIndex(col);
		c.setGrid(this);
		cols.set(col - 1, c);
	}

	public int getWidth() {
		int w = 0;
		for (IColumn c : cols)
			w += c.getColWidth();
		return w;
	}

	public int getHeight() {
		int h = 0;
		for (IRow r : rows)
			h += r.getRowHeight();
		return h;
	}

	/** the background image is loaded by the editor from the path in property 1 */
	public Object getBgImg() {
		return null;
	}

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
		props[index] = PROP_DEFAULT_VALUES[index];
	}

	/** @return the top-left cells, row by row */
	public GridCell[] getCells() {
		List<GridCell> list = new ArrayList<GridCell>();
		for (int r = 1; r <= getRowCount(); r++)
			for (int c = 1; c <= getColCount(); c++)
				if (isTopLeft(r, c))
					list.add((GridCell) getCell(r, c));
		return list.toArray(new GridCell[list.size()]);
	}

	/** replaces every cell, row and column by a default one; the size stays */
	public void clear() {
		for (int r = 1; r <= getRowCount(); r++) {
			setRow(r, new ReportRow());
			for (int c = 1; c <= getColCount(); c++)
				cells.get(r - 1).set(c - 1, null);
		}
		for (int c = 1; c <= getColCount(); c++)
			setCol(c, new Column());
		for (int r = 1; r <= getRowCount(); r++)
			for (int c = 1; c <= getColCount(); c++)
				setCell(r, c, newCell());
	}

	/**
	 * Merges the cells into the top-left one when they fill a rectangle.
	 *
	 * @return the merged cell, or the cells as they were
	 */
	public GridCell[] mergeCells(GridCell[] selected) {
		RectangleSelection sel = new RectangleSelection(selected);
		if (selected.length < 2 || !sel.isRectangle())
			return selected;
		GridCell top = (GridCell) sel.getTopLeft();
		top.setRowSpan(sel.height);
		top.setColSpan(sel.width);
		setCell(sel.top, sel.left, top);
		return new GridCell[] { top };
	}

	// rows

	/** inserts a default row with one-position cells; cells spanning across the place grow */
	public void insertRow(int index) {
		insertEmptyRow(index);
		setRow(index, new ReportRow());
		fillGaps(index, true);
	}

	/** inserts a row slot without row and cells, for the caller to fill */
	public void insertEmptyRow(int index) {
		List<ICell> row = new ArrayList<ICell>();
		for (int c = 0; c < getColCount(); c++)
			row.add(null);
		rows.add(index - 1, null);
		cells.add(index - 1, row);
		renumber();
	}

	public void clearRow(int index) {
		insertEmptyRow(index);
	}

	/** removes a row; cells spanning across it shrink */
	public void removeRow(int index) {
		for (ICell cell : distinct(cells.get(index - 1)))
			if (cell.getRowSpan() > 1)
				cell.setRowSpan(cell.getRowSpan() - 1);
		rows.remove(index - 1);
		cells.remove(index - 1);
		renumber();
	}

	/**
	 * Removes a row.
	 *
	 * @return the properties of other elements changed by the removal, to be set back on undo: none, as the
	 *         grid rewrites no references
	 */
	public Map getRowProperties(int index) {
		removeRow(index);
		return new HashMap();
	}

	// columns

	/** inserts a default column with one-position cells; cells spanning across the place grow */
	public void insertColumn(int index) {
		insertEmptyColumn(index);
		setCol(index, new Column());
		fillGaps(index, false);
	}

	private void insertEmptyColumn(int index) {
		cols.add(index - 1, null);
		for (List<ICell> row : cells)
			row.add(index - 1, null);
		renumber();
	}

	/**
	 * Removes a column; cells spanning across it shrink.
	 *
	 * @return the properties of other elements changed by the removal, to be set back on undo: none, as the
	 *         grid rewrites no references
	 */
	public Map removeColumn(int index) {
		List<ICell> column = new ArrayList<ICell>();
		for (List<ICell> row : cells)
			column.add(row.get(index - 1));
		for (ICell cell : distinct(column))
			if (cell.getColSpan() > 1)
				cell.setColSpan(cell.getColSpan() - 1);
		cols.remove(index - 1);
		for (List<ICell> row : cells)
			row.remove(index - 1);
		renumber();
		return new HashMap();
	}

	private static Set<ICell> distinct(List<ICell> list) {
		Set<ICell> set = Collections.newSetFromMap(new IdentityHashMap<ICell, Boolean>());
		set.addAll(list);
		set.remove(null);
		return set;
	}

	/** fills the empty positions of an inserted row or column: spanning neighbours grow over it, else a new cell */
	private void fillGaps(int index, boolean isRow) {
		int n = isRow ? getColCount() : getRowCount();
		for (int i = 1; i <= n; i++) {
			int r = isRow ? index : i, c = isRow ? i : index;
			if (getCell(r, c) != null)
				continue;
			ICell before = isRow ? (r > 1 ? getCell(r - 1, c) : null) : (c > 1 ? getCell(r, c - 1) : null);
			ICell after = isRow ? (r < getRowCount() ? getCell(r + 1, c) : null)
					: (c < getColCount() ? getCell(r, c + 1) : null);
			if (before != null && before == after) {
				if (isRow)
					before.setRowSpan(before.getRowSpan() + 1);
				else
					before.setColSpan(before.getColSpan() + 1);
				setCell(before.getRowIndex(), before.getColIndex(), before);
			} else {
				setCell(r, c, newCell());
			}
		}
	}

	/** gives rows, columns and cells the indexes of their places; a cell's place is its first position */
	private void renumber() {
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i) != null)
				rows.get(i).setRowIndex(i + 1);
		for (int i = 0; i < cols.size(); i++)
			if (cols.get(i) != null)
				cols.get(i).setColIndex(i + 1);
		Set<ICell> seen = distinct(new ArrayList<ICell>());
		for (int r = 0; r < cells.size(); r++) {
			for (int c = 0; c < cells.get(r).size(); c++) {
				ICell cell = cells.get(r).get(c);
				if (cell != null && seen.add(cell)) {
					cell.setRowIndex(r + 1);
					cell.setColIndex(c + 1);
				}
			}
		}
	}
}
