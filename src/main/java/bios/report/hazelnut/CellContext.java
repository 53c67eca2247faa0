package bios.report.hazelnut;

/**
 * The content a grid widget shows and edits: its size and the value of each cell, (x = column, y = row).
 */
public interface CellContext {

	int getColumnCount();

	int getRowCount();

	int getColumnWidth(int x);

	Object getValue(int x, int y);

	void setValue(int x, int y, Object value);
}
