package bios.report.core.model.fillin;

import java.io.Serializable;
import java.sql.JDBCType;

/**
 * The data type of a fill-in cell: 0 text, 1 integer, 2 decimal, 3 date, 4 time, 5 timestamp, 6 boolean;
 * the value that stands for a missing entry (null for none) and the pattern of date and time values.
 * Held in a cell property as "type;dateFormat" followed by ";nullValue" when there is one.
 */
public class InputDataType implements Serializable {

	private static final long serialVersionUID = 1010L;

	private static final JDBCType[] TYPES = { JDBCType.VARCHAR, JDBCType.INTEGER, JDBCType.DOUBLE, JDBCType.DATE,
			JDBCType.TIME, JDBCType.TIMESTAMP, JDBCType.BOOLEAN };

	private int dataType;

	private String nullValue;

	private String dateFormat = "";

	public InputDataType(String serialized) {
		if (serialized == null || serialized.trim().length() == 0)
			return;
		String[] parts = serialized.split(";", 3);
		try {
			setDataType(Integer.parseInt(parts[0].trim()));
		} catch (NumberFormatException e) {
			dataType = 0;
		}
		if (parts.length > 1)
			dateFormat = parts[1];
		if (parts.length > 2)
			nullValue = parts[2];
	}

	/** @return the name of a data type id; ids out of range are text */
	public static String getDataTypeName(int dataType) {
		return TYPES[dataType >= 0 && dataType < TYPES.length ? dataType : 0].getName();
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType >= 0 && dataType < TYPES.length ? dataType : 0;
	}

	public String getNullValue() {
		return nullValue;
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat == null ? "" : dateFormat;
	}

	@Override
	public String toString() {
		return dataType + ";" + dateFormat + (nullValue == null ? "" : ";" + nullValue);
	}
}
