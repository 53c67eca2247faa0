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
}
