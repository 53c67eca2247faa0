package bios.report.core.model.utils;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Data types of report parameters. A type is stored as its number; its display name is a hidden string.
 * The ids the code uses: 2 date, 3 time, 4 timestamp, 5 boolean, 6 text, 17 integer, 19 double.
 */
public class ParameterDataType {

	/** type names, indexed by type id: hidden strings, so empty */
	private static final String[] TYPE_NAMES = new String[20];

	static {
		java.util.Arrays.fill(TYPE_NAMES, "");
	}

	public static String[] getTypeNames() {
		return TYPE_NAMES.clone();
	}

	public static String getTypeName(int type) {
		return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "";
	}

	/** @return the id of the type with this name, or -1 */
	public static int getTypeId(String name) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (TYPE_NAMES[i].equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * Converts the text of a parameter value to an object of its type: 2 date, 3 time, 4 timestamp (parsed with
	 * the date format), 5 boolean, 17 integer, 19 double; other types keep the text.
	 */
	public static Object getProperData(int type, String value, String dateFormat) {
		if (value == null || value.length() == 0)
			return value;
		try {
			switch (type) {
			case 2:
				return new java.sql.Date(new SimpleDateFormat(dateFormat).parse(value).getTime());
			case 3:
				return new Time(new SimpleDateFormat(dateFormat).parse(value).getTime());
			case 4:
				return new Timestamp(new SimpleDateFormat(dateFormat).parse(value).getTime());
			case 5:
				return Boolean.valueOf(value.trim());
			case 17:
				return Integer.valueOf(value.trim());
			case 19:
				return Double.valueOf(value.trim());
			default:
				return value;
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
