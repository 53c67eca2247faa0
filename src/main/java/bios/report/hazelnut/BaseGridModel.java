package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;

/**
 * Content of a ScrollCanvas: sizes, values and editors of its cells. Column 0 and row 0 are the headers;
 * points are (x = column, y = row).
 */
public abstract class BaseGridModel implements CellContext {

	public abstract int getColumnCount();

	public abstract int getRowCount();

	public abstract Object getCellValue(int x, int y);

	public abstract void setCellValue(int x, int y, Object value);

	public abstract int getColumnWidth(int x);

	public abstract int getRowHeight2(int y);

	public InlineCellEditor getCellEditor(int x, int y) {
		return null;
	}

	public Object getCellText(int x, int y) {
		Object value = getCellValue(x, y);
		return value == null ? "" : value;
	}

	/** @return the top-left cell of the (merged) cell at the point */
	public Point getCellOrigin(int x, int y) {
		return new Point(x, y);
	}

	public int getPreferredColumnWidth(int x) {
		return getColumnWidth(x);
	}

	public int getPreferredRowHeight(int y) {
		return getRowHeight2(y);
	}

	public int getHeaderColumnCount() {
		return 1;
	}

	public int getHeaderRowCount() {
		return 1;
	}

	public int getFooterRowCount() {
		return 0;
	}

	public int getFooterColumnCount() {
		return 0;
	}

	public int getHeaderLevels() {
		return 1;
	}

	public boolean isColumnResizable(int x) {
		return x > 0;
	}

	public boolean isRowResizable(int y) {
		return y > 0;
	}

	public boolean isHeaderCell(int x, int y) {
		return x < getHeaderColumnCount() || y < getHeaderRowCount();
	}

	public int getStartColumn() {
		return getHeaderColumnCount();
	}

	public int getStartRow() {
		return getHeaderRowCount();
	}

	public int getEndColumn() {
		return getColumnCount() - getFooterColumnCount();
	}

	public int getEndRow() {
		return getRowCount() - getFooterRowCount();
	}

	/** prepares the cell cache; the model reads its grid on each call, so there is nothing to keep */
	protected void initializeCells() {
	}

	public Object getValue(int x, int y) {
		return getCellValue(x, y);
	}

	public void setValue(int x, int y, Object value) {
		setCellValue(x, y, value);
	}

	/** puts a copied cell at the point; a model without such cells ignores it */
	public void pasteCell(int x, int y, Object cell) {
	}

	/** value an inline editor starts from */
	public Object getValueAt(int x, int y) {
		return getCellText(x, y);
	}

	/** value an inline editor hands back */
	public void setValueAt(int x, int y, Object value) {
		setCellValue(x, y, value);
	}
}
