package bios.report.core.model.form;

import bios.report.core.model.Saveable;
import bios.report.core.model.docket.IRptParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The layout grid of the query form. Rows and columns are 1-based; a cell spanning several positions is
 * stored at each of them.
 */
public class QueryFormGrid implements Saveable {

	/** size of a new row and of a new column */
	public static int defaultRowHeight = 24;

	public static int defaultColWidth = 120;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "" };

	private final ParamForm form;

	/** cells.get(r - 1).get(c - 1) is the cell at (r, c) */
	private final List<List<QueryFormCell>> cells = new ArrayList<List<QueryFormCell>>();

	private final List<QueryFormRC> rows = new ArrayList<QueryFormRC>();

	private final List<QueryFormRC> cols = new ArrayList<QueryFormRC>();

	/** whether the designer's user has laid the form out himself */
	private boolean userDefined;

	/** a grid of the size the readers use when a form gives none (20 rows, 2 columns); call init() */
	public QueryFormGrid(ParamForm form) {
		this(form, 20, 2);
	}

	public QueryFormGrid(ParamForm form, int rowCount, int colCount) {
		this.form = form;
		resize(rowCount, colCount);
	}

	public ParamForm getForm() {
		return form;
	}

	private void resize(int rowCount, int colCount) {
		cells.clear();
		while (rows.size() > rowCount)
			rows.remove(rows.size() - 1);
		while (cols.size() > colCount)
			cols.remove(cols.size() - 1);
		while (rows.size() < rowCount)
			rows.add(new QueryFormRC(defaultRowHeight));
		while (cols.size() < colCount)
			cols.add(new QueryFormRC(defaultColWidth));
		for (int r = 0; r < rowCount; r++)
			cells.add(new ArrayList<QueryFormCell>(Collections.nCopies(colCount, (QueryFormCell) null)));
		renumber();
	}

	/** fills every free position with an empty cell */
	public void init() {
		for (int r = 1; r <= getRowCount(); r++)
			for (int c = 1; c <= getColCount(); c++)
				if (getCell(r, c) == null)
					setCell(r, c, new QueryFormCell());
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColCount() {
		return cols.size();
	}

	public QueryFormCell getCell(int row, int col) {
		return cells.get(row - 1).get(col - 1);
	}

	/** puts the cell at (row, col) and at every position its spans cover */
	public void setCell(int row, int col, QueryFormCell cell) {
		cell.setRowIdx(row);
		cell.setColIdx(col);
		for (int r = row; r < row + cell.getRowSpan() && r <= getRowCount(); r++)
			for (int c = col; c < col + cell.getColSpan() && c <= getColCount(); c++)
				cells.get(r - 1).set(c - 1, cell);
	}

	public boolean isTopLeft(int row, int col) {
		QueryFormCell cell = getCell(row, col);
		return cell != null && cell.getRowIdx() == row && cell.getColIdx() == col;
	}

	public QueryFormRC getRow(int row) {
		return rows.get(row - 1);
	}

	public void setRow(int row, QueryFormRC rc) {
		rc.setIdx(row);
		rows.set(row - 1, rc);
	}

	public QueryFormRC getCol(int col) {
		return cols.get(col - 1);
	}

	public void setCol(int col, QueryFormRC rc) {
		rc.setIdx(col);
		cols.set(col - 1, rc);
	}

	public boolean isUserDefined() {
		return userDefined;
	}

	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	/** @return the top-left cells, row by row */
	private List<QueryFormCell> topLeftCells() {
		List<QueryFormCell> list = new ArrayList<QueryFormCell>();
		for (int r = 1; r <= getRowCount(); r++)
			for (int c = 1; c <= getColCount(); c++)
				if (isTopLeft(r, c))
					list.add(getCell(r, c));
		return list;
	}

	/**
	 * Lays the cells out again, left to right in rows of colCount columns; a cell that does not fit in the rest of
	 * a row starts the next one. Row heights are kept, new rows get the default height.
	 */
	public void rebuild(List cellList, int colCount) {
		List<int[]> places = new ArrayList<int[]>();
		int r = 1, c = 1;
		for (int i = 0; i < cellList.size(); i++) {
			QueryFormCell cell = (QueryFormCell) cellList.get(i);
			cell.setRowSpan(1);
			if (cell.getColSpan() > colCount)
				cell.setColSpan(colCount);
			if (c + cell.getColSpan() - 1 > colCount) {
				r++;
				c = 1;
			}
			places.add(new int[] { r, c });
			c += cell.getColSpan();
		}
		resize(cellList.isEmpty() ? 0 : r, colCount);
		for (int i = 0; i < cellList.size(); i++) {
			int[] p = places.get(i);
			setCell(p[0], p[1], (QueryFormCell) cellList.get(i));
		}
		init();
	}

	/** lays the form out again in the given number of columns */
	public void resetColCount(Integer colCount) {
		rebuild(topLeftCells(), colCount.intValue());
	}

	/**
	 * Lays the cells with content out again without the empty ones.
	 *
	 * @return the cells as they were laid out, or null when there was no empty cell to drop
	 */
	public List packGrid() {
		List<QueryFormCell> before = topLeftCells();
		List<QueryFormCell> content = new ArrayList<QueryFormCell>();
		for (QueryFormCell cell : before)
			if (!cell.isEmpty())
				content.add(cell);
		if (content.size() == before.size())
			return null;
		rebuild(content, getColCount());
		return before;
	}

	/** @return the parameters and variables of the report that have no control on the form yet */
	public List getParamsToAdd() {
		List<IRptParam> toAdd = new ArrayList<IRptParam>();
		List<ParamControl> shown = form.getSelectedParams();
		for (IRptParam p : form.getReportParams(false)) {
			boolean found = false;
			for (ParamControl ctrl : shown)
				found |= ctrl.getParam() == p;
			if (!found)
				toAdd.add(p);
		}
		return toAdd;
	}

	/**
	 * Adds a control for each parameter after the cells with content.
	 *
	 * @return the cells as they were laid out
	 */
	public List addParams(List params) {
		List<QueryFormCell> before = topLeftCells();
		List<QueryFormCell> content = new ArrayList<QueryFormCell>();
		for (QueryFormCell cell : before)
			if (!cell.isEmpty())
				content.add(cell);
		for (int i = 0; i < params.size(); i++) {
			QueryFormCell cell = new QueryFormCell();
			cell.setCtrl(new ParamControl((IRptParam) params.get(i)));
			content.add(cell);
		}
		rebuild(content, getColCount());
		return before;
	}

	// rows and columns

	/**
	 * Inserts a row; cells spanning across the place grow over it.
	 *
	 * @return the empty cells made for the new row
	 */
	public List<QueryFormCell> insertRow(int index) {
		cells.add(index - 1, new ArrayList<QueryFormCell>(Collections.nCopies(getColCount(), (QueryFormCell) null)));
		rows.add(index - 1, new QueryFormRC(defaultRowHeight));
		renumber();
		return fillGaps(index, true);
	}

	/**
	 * Inserts a column; cells spanning across the place grow over it.
	 *
	 * @return the empty cells made for the new column
	 */
	public List<QueryFormCell> insertCol(int index) {
		for (List<QueryFormCell> row : cells)
			row.add(index - 1, null);
		cols.add(index - 1, new QueryFormRC(defaultColWidth));
		renumber();
		return fillGaps(index, false);
	}

	/** removes a row; cells spanning across it shrink */
	public void removeRow(int index) {
		for (QueryFormCell cell : distinct(cells.get(index - 1)))
			if (cell.getRowSpan() > 1)
				cell.setRowSpan(cell.getRowSpan() - 1);
		cells.remove(index - 1);
		rows.remove(index - 1);
		renumber();
	}

	/** removes a column; cells spanning across it shrink */
	public void removeCol(int index) {
		List<QueryFormCell> column = new ArrayList<QueryFormCell>();
		for (List<QueryFormCell> row : cells)
			column.add(row.get(index - 1));
		for (QueryFormCell cell : distinct(column))
			if (cell.getColSpan() > 1)
				cell.setColSpan(cell.getColSpan() - 1);
		for (List<QueryFormCell> row : cells)
			row.remove(index - 1);
		cols.remove(index - 1);
		renumber();
	}

	public void changeCellColSpan(QueryFormCell cell, Integer span) {
		changeSpan(cell, cell.getRowSpan(), span.intValue());
	}

	public void changeCellRowSpan(QueryFormCell cell, Integer span) {
		changeSpan(cell, span.intValue(), cell.getColSpan());
	}

	/** gives the cell new spans: positions it leaves get empty cells, cells it now covers are dropped */
	private void changeSpan(QueryFormCell cell, int rowSpan, int colSpan) {
		for (List<QueryFormCell> row : cells)
			for (int c = 0; c < row.size(); c++)
				if (row.get(c) == cell)
					row.set(c, null);
		cell.setRowSpan(Math.min(rowSpan, getRowCount() - cell.getRowIdx() + 1));
		cell.setColSpan(Math.min(colSpan, getColCount() - cell.getColIdx() + 1));
		for (int r = cell.getRowIdx(); r < cell.getRowIdx() + cell.getRowSpan(); r++)
			for (int c = cell.getColIdx(); c < cell.getColIdx() + cell.getColSpan(); c++) {
				QueryFormCell covered = getCell(r, c);
				if (covered != null && covered != cell)
					for (List<QueryFormCell> row : cells)
						for (int k = 0; k < row.size(); k++)
							if (row.get(k) == covered)
								row.set(k, null);
			}
		setCell(cell.getRowIdx(), cell.getColIdx(), cell);
		init();
	}

	private List<QueryFormCell> fillGaps(int index, boolean isRow) {
		List<QueryFormCell> made = new ArrayList<QueryFormCell>();
		int n = isRow ? getColCount() : getRowCount();
		for (int i = 1; i <= n; i++) {
			int r = isRow ? index : i, c = isRow ? i : index;
			if (getCell(r, c) != null)
				continue;
			QueryFormCell before = isRow ? (r > 1 ? getCell(r - 1, c) : null) : (c > 1 ? getCell(r, c - 1) : null);
			QueryFormCell after = isRow ? (r < getRowCount() ? getCell(r + 1, c) : null)
					: (c < getColCount() ? getCell(r, c + 1) : null);
			if (before != null && before == after) {
				if (isRow)
					before.setRowSpan(before.getRowSpan() + 1);
				else
					before.setColSpan(before.getColSpan() + 1);
				setCell(before.getRowIdx(), before.getColIdx(), before);
			} else {
				QueryFormCell cell = new QueryFormCell();
				setCell(r, c, cell);
				made.add(cell);
			}
		}
		return made;
	}

	private static Set<QueryFormCell> distinct(List<QueryFormCell> list) {
		Set<QueryFormCell> set = Collections.newSetFromMap(new IdentityHashMap<QueryFormCell, Boolean>());
		set.addAll(list);
		set.remove(null);
		return set;
	}

	/** gives rows, columns and cells the indexes of their places; a cell's place is its first position */
	private void renumber() {
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).setIdx(i + 1);
		for (int i = 0; i < cols.size(); i++)
			cols.get(i).setIdx(i + 1);
		Set<QueryFormCell> seen = distinct(new ArrayList<QueryFormCell>());
		for (int r = 0; r < cells.size(); r++)
			for (int c = 0; c < cells.get(r).size(); c++) {
				QueryFormCell cell = cells.get(r).get(c);
				if (cell != null && seen.add(cell)) {
					cell.setRowIdx(r + 1);
					cell.setColIdx(c + 1);
				}
			}
	}

	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer(TAGS[0]);
		xml.append(getRowCount()).append(TAGS[1]).append(getColCount()).append(TAGS[2]);
		xml.append(TAGS[3]);
		for (int i = 1; i <= getRowCount(); i++)
			xml.append(getRow(i).toXML());
		xml.append(TAGS[3]).append(TAGS[4]);
		for (int i = 1; i <= getColCount(); i++)
			xml.append(getCol(i).toXML());
		xml.append(TAGS[4]).append(TAGS[5]);
		for (int i = 1; i <= getRowCount(); i++)
			for (int j = 1; j <= getColCount(); j++)
				if (isTopLeft(i, j))
					xml.append(getCell(i, j).toXML());
		xml.append(TAGS[5]).append(TAGS[0]);
		return xml.toString();
	}
}
