package bios.report.core.model.core;

/**
 * The grid of a sheet: rows, columns and cells, all 1-based.
 */
public interface IGrid extends IPropSource {

	String[] PROP_NAMES = PropDefaults.names(12);

	/** 0 is the background mode, which the code compares with "1" and "2" */
	String[] PROP_DEFAULT_VALUES = PropDefaults.values(12, "0", "0");

	boolean[] PROP_IS_CDATA = new boolean[12];

	int getRowCount();

	int getColCount();

	ICell getCell(int row, int col);

	void setCell(int row, int col, ICell cell);

	IRow getRow(int row);

	void setRow(int row, IRow r);

	IColumn getCol(int col);

	void setCol(int col, IColumn c);

	/** @return whether (row, col) is the top-left position of a cell */
	boolean isTopLeft(int row, int col);

	int getWidth();

	int getHeight();

	Object getBgImg();
}
