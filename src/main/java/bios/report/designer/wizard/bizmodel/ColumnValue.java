package bios.report.designer.wizard.bizmodel;

/**
 * One row of a {@link ColumnMappingComposite}: the name chosen for one position.
 */
class ColumnValue {
	final ColumnMappingComposite owner;
	private String value;

	ColumnValue(ColumnMappingComposite owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	static String getValue(ColumnValue cv) {
		return cv.value;
	}

	static void setValue(ColumnValue cv, String value) {
		cv.value = value;
	}
}
