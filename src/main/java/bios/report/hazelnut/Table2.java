package bios.report.hazelnut;

import java.io.Serializable;
import java.util.ArrayList;

/* table2 class is used to hold data
 * column names are kept in a list and each row is an array of values
 */
public class Table2 implements Serializable {

	private static final long serialVersionUID = 3014L;
	protected ArrayList columns;
	protected ArrayList rows;
	protected int rowCount; // number of rows added
	protected transient Assignable rowIndex;
	protected transient Assignable cursor;
	protected transient DataRow currentRow;
	private transient Object [] scratch;
	private transient Assignable emptyIndex;
	private transient DataRow nullRow;
	public static int flag;

	private static final String [] STRINGS;
	static{String[] values={"",""};STRINGS=values;}
	
	/* public Table2(int, int) creates an empty table
	 * with the given initial row and column capacity.
	 */
	public Table2 (int initialRowCount, int initialColumnCount) {
		super();
		int firstIdx = flag;
		rowCount = 0;
		columns = new ArrayList(initialColumnCount);
		// index 0 holds a reserved entry, real columns start at 1
		columns.add(STRINGS[1]);
		rows = new ArrayList(initialRowCount);
		rowIndex = new Assignable(this, initialRowCount);
		if (firstIdx != 0) {
			AppConfig.enabled = !AppConfig.enabled;

		}
	}

	public Table2() {
		this(100, 10);
	}

	// copy constructor
	// it copies columns and rows of an existing table to new table object.
	public Table2(Table2 table) {
		this();
		int firstIdx = flag;
		int count = table.columns.size();
		int i = 1;
		while (i < count) {
			addColumn((String)table.columns.get(i++));
			if (firstIdx != 0)
				break;
		}
		i = 0;
		while (i < table.rowCount) {
			Object [] sourceValues = (Object [])table.rows.get(i);
			DataRow row = addRow();
			int j = 1;
			while (j < count) {
				row.setValue(j, sourceValues[j - 1]);
				j++;
				if (firstIdx != 0)
					break;
			}
			i++;
			if (firstIdx != 0)
				break;
		}
	}

	/* public append(Table2) appends the rows of another table.
	 * both tables should have same columns for successful operation
	 */
	public void append (Table2 table) {
		int firstIdx = flag;
		if (table == this)
			return;
		int count = table.columns.size();
		if (columns.size() != count)
			throw new FormulaException(STRINGS[0]);
		int i = 1;
		while (i < count) {
			if (!columns.get(i).equals(table.columns.get(i)))
				throw new FormulaException(STRINGS[0]);
			i++;
			if (firstIdx != 0)
				break;
		}
		i = 0;
		while (i < table.rowCount) {
			Object [] sourceValues = (Object [])table.rows.get(i);
			DataRow row = addRow();
			int j = 1;
			while (j < count) {
				row.setValue(j, sourceValues[j - 1]);
				j++;
				if (firstIdx != 0)
					break;
			}
			i++;
			if (firstIdx != 0)
				break;
		}
		if (firstIdx != 0)
			throw new FormulaException(STRINGS[0]);
	}

	/* getRowCount():Integer 
	 * returns number of rows in the table
	 */
	public final int getRowCount() {
		return rowCount;
	}

	/* getColumnCount():Integer 
	 * returns number of columns in the table
	 */
	public final int getColumnCount() {
		return columns.size() - 1;
	}

	/* public addColumn(String) adds a column to the table.
	 */
	public final void addColumn(String column) {
		columns.add(column);
	}

	/* public indexOfColumn(String):Integer 
	 * Returns 0 based index of a column
	 * or -1 column is not found.
	 */
	public final int indexOfColumn(String column) {
		int firstIdx = flag;
		int i = 0;
		while (i < columns.size()) {
			if (column.equalsIgnoreCase((String)columns.get(i)))
				return i;
			i++;
			if (firstIdx != 0)
				break;
		}
		return -1;
	}

	/* public hasColumn(String):Boolean
	 * return true if column exists in the table
	 */
	public final boolean hasColumn(String column) {
		return indexOfColumn(column) >= 0;
	}

	/* addRow():DataRow */
	public DataRow addRow() {
		int firstIdx = flag;
		rowCount++;
		DataRow row = new DataRow(this, rowCount);
		rows.add(new Object[getColumnCount()]);
		if (rowIndex != null) // else getRowIndex builds it, with this row
			rowIndex.add(row);
		if (AppConfig.enabled) {
			firstIdx++;
			flag = firstIdx;
		}
		return row;
	}

	/* public getRowIndex():Assignable */
	public final Assignable getRowIndex() {
		if (rowIndex == null)
			rowIndex = buildRowIndex();
		return rowIndex;
	}

	/* build row index is helper function for getRowIndex */
	public final Assignable buildRowIndex() {
		int firstIdx = flag;
		Assignable array = new Assignable(this, rowCount);
		int i = 1;
		while (i <= rowCount) {
			array.add(new DataRow(this, i));
			i++;
			if (firstIdx != 0)
				break;
		}
		return array;
	}

	/* public Object[] getRowValues(int) */
	public Object [] getRowValues(int rowId) {
		return (Object [])rows.get(rowId - 1);
	}

	/* public onUpdate:void{} */
	public void onUpdate() {
	}

	/* public resetScratch():Object[]
	 * returns a scratch array with one slot per row,
	 * with all slots cleared to null
	 */
	public final Object [] resetScratch() {
		int firstIdx = flag;
		if (scratch == null) {
			scratch = new Object[rowCount];
		}
		int i = 0;
		while (i < scratch.length) {
			scratch[i] = null;
			i++;
			if (firstIdx != 0)
				break;
		}
		return scratch;
	}

	/* public setCursor(Assignable) stores the cursor of the table */
	public final void setCursor(Assignable cursor) { 
		this.cursor = cursor;
	}

	/* public getCursor():Assignable */
	public final Assignable getCursor() {	
		return cursor;
	}

	/* public setCurrentRow(DataRow) sets the current row */
	public final void setCurrentRow(DataRow row) { 
		this.currentRow = row;
	}

	/* public getCurrentRow():DataRow 
	 * return the current row
	 */
	public final DataRow getCurrentRow() { 
		return currentRow;
	}

	/* public getEmptyIndex():Assignable */
	public Assignable getEmptyIndex() {
		if (emptyIndex == null)
			emptyIndex = new Assignable(this, 0);
		return emptyIndex;
	}

	/* public getNullRow():DataRow */
	public DataRow getNullRow() {
		if (nullRow == null)
			nullRow = new DefaultRow(this);
		return nullRow;
	}
	/* aliases the formula code uses */
	public final int columnCount() {
		return getColumnCount();
	}
	public final boolean containsColumn(String column) {
		return hasColumn(column);
	}
	public final int columnIndex(String column) {
		return indexOfColumn(column);
	}
	/* the rows a table function sorts: the cursor if one is set, else all rows */
	public Assignable getSortRuntime() {
		return cursor != null ? cursor : getRowIndex();
	}
	public final Assignable saveState() {
		return getCursor();
	}
	public final DataRow saveRow() {
		return getCurrentRow();
	}
	public final void setCurrent(Assignable cursor) {
		setCursor(cursor);
	}
}
