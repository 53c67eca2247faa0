package bios.report.hazelnut;

/** A table function whose table is given when the formula runs. */
public interface TableFunctionNode {

	void setTable(Table2 table);
}
