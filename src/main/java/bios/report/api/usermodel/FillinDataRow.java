/*
 * Holds one row of fill-in data as parallel arrays of field names and type codes, plus a list of
 * values. Values are appended with addData in field order. A lookup by name finds the name's
 * position in fieldNames, then reads that position from the values or the type codes. The
 * toBeDelete flag is only stored here for callers.
 */
package bios.report.api.usermodel;

import bios.report.hazelnut.AppConfig;

import java.util.ArrayList;

public class FillinDataRow {
	// 定义数据格式
	private String[] fieldNames;
	private int[] dataTypes;

	// 定义数据
	private ArrayList<Object> rowData;

	private int colCount;
	private boolean toBeDelete;

	private static final String[] messages;

	static
	{
		messages = new String[] {
			decode(""), decode("")
		};
	}

	// XORs each char with a five-step repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0;i < chars.length;i ++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FillinDataRow(String[] fieldNames, int[] dataTypes) {
		boolean flag = ReportMark.markFlag;
		this.fieldNames = fieldNames;
		this.dataTypes = dataTypes;
		colCount = fieldNames.length;
		// This sets capacity only; the list starts empty, so getDataByField throws
		// IndexOutOfBoundsException for a field whose value has not been added yet.
		rowData = new ArrayList<Object>(colCount);
		if(AppConfig.enabled) {
			ReportMark.markFlag = !flag;
		}
	}

	public void addData(Object obj) {
		rowData.add(obj);
	}

	public int getColCount() {
		return colCount;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}

	/**
	 * Returns a new array, so changing it leaves the row untouched.
	 */
	public Object[] getRowData() {
		return rowData.toArray();
	}

	public boolean isToBeDelete() {
		return toBeDelete;
	}

	public void setToBeDelete(boolean toBeDelete) {
		this.toBeDelete = toBeDelete;
	}

	public Object getDataByField(String fieldName) {
		int index = indexOfField(fieldName, fieldNames);
		if(index < 0) return null;
		return rowData.get(index);
	}

	public int getDataTypeByField(String fieldName) {
		int index = indexOfField(fieldName, fieldNames);
		if(index < 0) return -1;
		return dataTypes[index];
	}

	/**
	 * Returns -1 only for a null name; a name not in fields throws, so the index < 0 checks in the
	 * callers catch just the null case.
	 */
	private int indexOfField(String fieldName, String[] fields) {
		boolean flag = ReportMark.markFlag;
		if( fieldName == null) return -1;
		for(int i = 0;i < fields.length;i ++) {
			if( fieldName.equals(fields[i])) return i;
			if(flag) break;
		}
		// The message puts the field name between the two strings in messages.
		throw new RuntimeException(messages[0] + fieldName + messages[1]);
	}
}
