package bios.report.core.model.utils;

/**
 * Converts a 1-based (row, column) position to the spreadsheet name of the cell, e.g. (1, 1) to "A1".
 */
public class CellPosition {

	public static String toExcelId(int row, int col) {
		return columnName(col) + row;
	}

	/** the letters of a 1-based column, e.g. 1 to "A", 27 to "AA" */
	public static String columnName(int col) {
		StringBuffer letters = new StringBuffer();
		for (int c = col; c > 0; c = (c - 1) / 26)
			letters.insert(0, (char) ('A' + (c - 1) % 26));
		return letters.toString();
	}
}
