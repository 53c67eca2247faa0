package bios.report.hazelnut;

/** The empty row of a table: every value is null and nothing is stored. */
public class DefaultRow extends DataRow {

	public DefaultRow(Table2 table) {
		super(table, 0);
	}

	@Override
	public Object getValue(int column) {
		return null;
	}

	@Override
	public void setValue(int column, Object value) {
	}

	@Override
	public Object getValue() {
		return null;
	}
}
