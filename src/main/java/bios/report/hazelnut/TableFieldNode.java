package bios.report.hazelnut;

/** A column reference whose table is given when the formula runs (the right side of a table-valued expression). */
public interface TableFieldNode {

	void setTable(Table2 table);
}
