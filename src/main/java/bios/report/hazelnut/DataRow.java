package bios.report.hazelnut;

/**
 * A row of a Table2 (1-based row id). Bound to a column (1-based) it also
 * stands for that single value, as a list element that operators update.
 */
public class DataRow {

	protected final Table2 table;
	protected final int rowId;
	protected int column;

	public DataRow(Table2 table, int rowId) {
		this.table = table;
		this.rowId = rowId;
	}

	public DataRow(Table2 table, int rowId, int column) {
		this(table, rowId);
		this.column = column;
	}

	public Table2 getContext() {
		return table;
	}

	public int getRowIndex() {
		return rowId;
	}

	public Object getValue(int column) {
		return table.getRowValues(rowId)[column - 1];
	}

	public void setValue(int column, Object value) {
		table.getRowValues(rowId)[column - 1] = value;
	}

	/** The bound column's value, or the whole row when no column is bound. */
	public Object getValue() {
		return column > 0 ? getValue(column) : table.getRowValues(rowId);
	}

	public void setValue(Object value) {
		setValue(column, value);
	}

	public void update(Object value) {
		setValue(value);
		table.onUpdate();
	}
}
