/*
 * Read-only view of a record's columns: a column count plus a per-column length, name, type,
 * index, flag and value, any of which may throw ChainedException. The constants give named values
 * 0 to 3 and 0 to 2.
 */
package bios.report.hazelnut;

public interface RecordSource {

	int MODE_NONE = 0;
	int MODE_TEXT = 1;
	int MODE_NUMBER = 2;
	int MODE_DATE = 3;
	
	int FLAG_NONE = 0;
	int FLAG_SET = 1;
	int FLAG_ALL = 2;

	int count() throws ChainedException;
	int lengthAt(int col) throws ChainedException;
	String nameAt(int col) throws ChainedException;
	int typeAt(int col) throws ChainedException;
	int indexAt(int col) throws ChainedException;
	int flagAt(int col) throws ChainedException;
	int valueAt(int col) throws ChainedException;

}
