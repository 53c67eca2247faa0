package bios.report.hazelnut;

/**
 * A grid content sorted by one of its columns. Header renderers mark that column with the sort direction:
 * 0 unsorted, 1 ascending, 2 descending.
 */
public abstract class ShapeModel implements CellContext {
	protected int sortColumn = -1;
	protected int sortDirection;

	public int getSortColumn() {
		return sortColumn;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	/** the widths of the columns, laid out from their preferred widths */
	private int[] columnWidths = new int[0];

	public int columnCount() {
		return getColumnCount();
	}

	/** the width a column asks for */
	public abstract int preferredWidth(int column);

	public void layoutColumns() {
		columnWidths = new int[columnCount()];
		for (int i = 0; i < columnWidths.length; i++)
			columnWidths[i] = preferredWidth(i);
	}

	public int getColumnWidth(int column) {
		return column < columnWidths.length ? columnWidths[column] : preferredWidth(column);
	}

	public void setColumnWidth(int column, int width) {
		if (column >= columnWidths.length)
			layoutColumns();
		columnWidths[column] = width;
	}
}
