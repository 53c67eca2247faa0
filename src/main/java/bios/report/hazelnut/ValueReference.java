package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of a data table (#n, a column name, or table.column). With a
 * current row its value is that row's value, else the list of the column's
 * values.
 */
public class ValueReference extends Expression implements TableFieldNode {

	private Table2 table;
	private int column;
	private final String columnName;

	public ValueReference(Table2 table, int column) {
		this.table = table;
		this.column = column;
		this.columnName = null;
	}

	public ValueReference(Table2 table, String columnName) {
		this.table = table;
		this.column = -1;
		this.columnName = columnName;
	}

	@Override
	public void setTable(Table2 table) {
		this.table = table;
		if (columnName != null)
			column = -1;
	}

	public Table2 getTable() {
		return table;
	}

	private int column() {
		if (column < 0) {
			if (table == null || !table.hasColumn(columnName))
				throw new FormulaException(columnName);
			column = table.indexOfColumn(columnName);
		}
		return column;
	}

	@Override
	public Object calculate() {
		int col = column();
		DataRow row = table.getCurrentRow();
		if (row != null)
			return row.getValue(col);
		List values = new ArrayList(table.getRowCount());
		for (int i = 1; i <= table.getRowCount(); i++)
			values.add(table.getRowValues(i)[col - 1]);
		return values;
	}

	@Override
	protected boolean canOptimized() {
		return false;
	}

	@Override
	public String format(int mode) {
		return columnName != null ? columnName : "#" + column;
	}
}
