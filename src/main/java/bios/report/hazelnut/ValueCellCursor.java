package bios.report.hazelnut;

/** The parameters of an XML query (the placeholders of its definition) as a record source: all text. */
class ValueCellCursor implements RecordSource {

	private final String[] names;

	ValueCellCursor(ValueCell cell) {
		names = ValueCell.getRange(cell).getNames();
	}

	public int count() {
		return names.length;
	}

	public int lengthAt(int col) {
		return 0;
	}

	public String nameAt(int col) {
		return names[col - 1];
	}

	public int typeAt(int col) {
		return MODE_TEXT;
	}

	public int indexAt(int col) {
		return col;
	}

	public int flagAt(int col) {
		return FLAG_NONE;
	}

	public int valueAt(int col) {
		return 0;
	}
}
