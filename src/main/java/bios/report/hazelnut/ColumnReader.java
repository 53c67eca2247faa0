/*
 * Wraps one named column of a ParameterSet and forwards reads to it by row. Values come back
 * either as stored strings or as decoded values, and readIndexedInt parses a decoded value to an
 * int through NumberParser. The precision, scale and nullability getters return fixed answers
 * whatever index is passed.
 */
package bios.report.hazelnut;

/**
 * Reads the values of one column of a parameter set.
 */
public class ColumnReader {
	
	public static final int TYPE_INT = 0;
	
	public static final int TYPE_TEXT = 1;
	
	public static final int TYPE_NUMBER = 2;

	private ParameterSet resultSet;

	private String columnName;

	public ColumnReader(ParameterSet resultSet, String columnName) {
		this.resultSet = resultSet;
		this.columnName = columnName;
	}
	
	/**
	 * Returns the number of values in the column, not a value from it.
	 */
	public int readInt() throws ChainedException {
		return resultSet.countValues(columnName);
	}
	
	public String readString(int row) throws ChainedException {
		return resultSet.getValue(columnName, row);
	}
	
	public String readText(int row) throws ChainedException {
		return readString(row);
	}
	
	public int readIndexedInt(int row) throws ChainedException {
		return NumberParser.parse(
			resultSet.getDecodedValue(columnName, row));
	}
	
	public String readRaw(int row) throws ChainedException {
		return resultSet.getDecodedValue(columnName, row);
	}
	
	/**
	 * Throws UnsupportedOperationException for every row.
	 */
	public int readUnsupported(int row) throws ChainedException {
		throw new UnsupportedOperationException();
	}
	
	public int getPrecision(int i) throws ChainedException {
		return -1;
	}
	
	public int getScale(int i) throws ChainedException {
		return -1;
	}
	
	/**
	 * Returns the fixed value 2 for every index.
	 */
	public int getNullable(int i) throws ChainedException {
		return 2;
	}

}
