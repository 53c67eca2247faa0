package bios.report.hazelnut;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;

public class ResultReader {

    /**
     * Internal rowset.
     */
    private ParameterSet rowSource;

    /**
     * Maximum number of rows.
     */
    private int maxRows;

    /**
     * The rowset name.
     */
    private String resultName;

    /**
     * The last column value retrieved was null
     */
    private boolean wasNull;

    /**
     * Closed flag.
     */
    private boolean closed;

    /**
     * The cursor.
     */
    private ItemStore cursor;

    /**
     * Number of rows read.
     */
    private int rowCount;

    /**
     * Passed to the cursor when it is created.
     */
    private IniDocument formatter;

    /**
     * The connection the result belongs to.
     */
    private Connection2 connection;

    /**
     * True text.
     */
    private static final String trueText = decode("");

    /**
     * False text.
     */
    private static final String falseText = decode("");

    /**
     * space
     */
    private static final String SPACE = " ";

    /**
     * Creates a result that reads results from the given result set.
     * 
     * @param connection     The connection to read.
     * @param rowSource      The source.
     * @param resultName     The rowset name.
     * @param maxRows        Maximum number of rows.
     * @throws ChainedException If an error occurred.
     */
    public ResultReader(Connection2 connection, ParameterSet rowSource, String resultName, int maxRows) throws ChainedException {
        this.rowSource = rowSource;
        this.maxRows = maxRows;
        this.formatter = new IniDocument(rowSource, true);
        this.resultName = resultName;
        this.connection = connection;
        closed = false;
    }

    /**
     * Returns a new column reader to read row data.
     * 
     * @return The column reader.
     * @throws ChainedException If an error occurred.
     */
    public ColumnReader createRow() throws ChainedException {
        checkOpen();
        return new ColumnReader(rowSource, resultName);
    }

    /**
     * Checks if the result is open.
     * 
     * @throws ChainedException If the result is closed.
     */
    private void checkOpen() throws ChainedException {
        if (closed) {
            throw new ChainedException(strings[0]);
        }
    }

    /**
     * Closes this result. Obtaining data from a closed result is not possible.
     * 
     * @throws ChainedException If an error occurred.
     */
    public void close() throws ChainedException {
    	if (cursor != null) {
    		cursor.close();
    	}
        closed = true;
    }

    /**
     * Sets the maximum number of rows. Once more rows than this have been read, next() returns
     * <code>false</code>. A value of 0 means no limit.
     * 
     * @param maxRows        Maximum number of rows.
     * @throws ChainedException If an error occurred.
     */
    public void setMaxRows(int maxRows) throws ChainedException {
        checkOpen();
        this.maxRows = maxRows;
    }

    /**
     * Obtains the next row from this result.
     * 
     * @return <code>true</code> if a new row was successfully placed, <code>false</code>
     * otherwise, for example if the end of the result or the row limit has been reached.
     * @throws ChainedException If an error occurred.
     */
    public boolean next() throws ChainedException {
        checkOpen();
        if (cursor == null) {
            cursor = new ItemStore(formatter, connection.getSession(), resultName);
        }
        boolean next = cursor.advance();
        if (next) {
            rowCount++;
        }
        return rowCount > maxRows && maxRows != 0 ? false : next;
    }

    /**
     * Returns the row count of this result.
     * 
     * @return The number of rows.
     * @throws ChainedException If an error occurred.
     */
    public int getRowCount() throws ChainedException {
        checkOpen();
        return rowCount;
    }

    /**
     * Returns the value of a column of the current row.
     * 
     * @param index          Index of the column, starting at 1.
     * @return The string or <code>null</code> if the value is <code>null</code>.
     * @throws ChainedException If the result is closed.
     */
    public String getString(int index) throws ChainedException {
        checkOpen();
        String[] row = cursor.getRows();
        String value = row != null ? row[index - 1] : null;
        wasNull = (value == null);
        return value;
    }

    /**
     * Search the argument resultName for a column and returns its index.
     * 
     * @param column         The column name.
     * @return The index of the column.
     */
    private int findColumnIndex(String column) throws ChainedException {
        return rowSource.indexOf(resultName, column);
    }

    /**
     * Returns the value of a column of the current row.
     * 
     * @param column         The column name.
     * @return The string or <code>null</code> if the value is <code>null</code>.
     * @throws ChainedException If the result is closed.
     */
    public String getString(String column) throws ChainedException {
        checkOpen();
        return getString(findColumnIndex(column));
    }

    /**
     * Parses a string and puts the value into a <code>int</code>.
     * 
     * @param index          Index of the integer.
     * @return The <code>int</code> value, or 0 if the value is missing or not a number.
     * @throws ChainedException If the result is closed.
     */
    public int getInt(int index) throws ChainedException {
        return toInt(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>int</code>.
     * 
     * @param column         The column name.
     * @return The <code>int</code> value, or 0 if the value is missing or not a number.
     * @throws ChainedException If the result is closed.
     */
    public int getInt(String column) throws ChainedException {
        return toInt(getString(column));
    }

    /**
     * Converts a string to an integer.
     * 
     * @param value          The string to parse.
     * @return The int value.
     * @throws ChainedException If an error occurred.
     */
    private int toInt(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            try {
                return new Integer((String) value).intValue();
            } catch (NumberFormatException e) {
                // may be decimal
            }
            try {
                Number n = NumberFormat.getInstance().parse((String) value);
                if (n != null) {
                    return n.intValue();
                }
            } catch (ParseException e) {
                // no valid number
            }
        }
        wasNull = true;
        return 0;
    }

    /**
     * Parses a string and puts the value into a <code>double</code>.
     * 
     * @param index          Index of the double.
     * @return The <code>double</code> value, or 0 if the value is missing or not a number.
     * @throws ChainedException If the result is closed.
     */
    public double getDouble(int index) throws ChainedException {
        return toDouble(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>double</code>.
     * 
     * @param column         The column name.
     * @return The <code>double</code> value, or 0 if the value is missing or not a number.
     * @throws ChainedException If the result is closed.
     */
    public double getDouble(String column) throws ChainedException {
        return toDouble(getString(column));
    }

    /**
     * Converts a string to a double.
     * 
     * @param value          The string to parse.
     * @return The double value.
     * @throws ChainedException If an error occurred.
     */
    private double toDouble(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            try {
                return new Double((String) value).doubleValue();
            } catch (NumberFormatException e) {

            }
            try {
                Number n = NumberFormat.getInstance().parse((String) value);
                if (n != null) {
                    return n.doubleValue();
                }
            } catch (ParseException e) {
                // no valid number
            }
        }
        wasNull = true;
        return 0.0;
    }

    /**
     * Parses a string and puts the value into a <code>BigDecimal</code>.
     * 
     * @param index          Index of the <code>BigDecimal</code>.
     * @return The <code>BigDecimal</code> value, or <code>null</code> if the value is missing or
     * not a number.
     * @throws ChainedException If the result is closed.
     */
    public BigDecimal getBigDecimal(int index) throws ChainedException {
        return toBigDecimal(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>BigDecimal</code>.
     * 
     * @param column         The column name.
     * @return The <code>BigDecimal</code> value, or <code>null</code> if the value is missing or
     * not a number.
     * @throws ChainedException If the result is closed.
     */
    public BigDecimal getBigDecimal(String column) throws ChainedException {
        return toBigDecimal(getString(column));
    }

    /**
     * Converts a string to a <code>BigDecimal</code>.
     * 
     * @param value          The string to parse.
     * @return The <code>BigDecimal</code> value.
     * @throws ChainedException If an error occurred.
     */
    private BigDecimal toBigDecimal(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            try {
                return new BigDecimal((String) value);
            } catch (NumberFormatException e) {

            }
            try {
                Number n = NumberFormat.getInstance().parse((String) value);
                if (n != null) {
                    return new BigDecimal(n.toString());
                }
            } catch (ParseException e) {
                // no valid number
            }
        }
        wasNull = true;
        return null;
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Date</code>.
     * 
     * @param index          Index of the date.
     * @return The date value.
     * @throws ChainedException If the result is closed.
     */
    public Date getDate(int index) throws ChainedException {
        return toDate(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Date</code>.
     * 
     * @param column         The column name.
     * @return The date value.
     * @throws ChainedException If the result is closed.
     */
    public Date getDate(String column) throws ChainedException {
        return toDate(getString(column));
    }

    /**
     * Converts a string to a date.
     * 
     * @param value          The string to parse.
     * @return The date value.
     * @throws ChainedException If an error occurred.
     */
    private Date toDate(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            return parseDate(value);
        }
        return null;
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Time</code>.
     * 
     * @param index          Index of the time.
     * @return The time value.
     * @throws ChainedException If the result is closed.
     */
    public Time getTime(int index) throws ChainedException {
        return toTime(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Time</code>.
     * 
     * @param column         The column name.
     * @return The time value.
     * @throws ChainedException If the result is closed.
     */
    public Time getTime(String column) throws ChainedException {
        return toTime(getString(column));
    }

    /**
     * Converts a string to a time.
     * 
     * @param value          The string to parse.
     * @return The time value.
     * @throws ChainedException If an error occurred.
     */
    private Time toTime(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            Date d = parseDate(value);
            return d == null ? null : new Time(d.getTime());
        }
        wasNull = true;
        return null;
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Timestamp</code>.
     * 
     * @param index          Index of the timestamp.
     * @return The timestamp value.
     * @throws ChainedException If the result is closed.
     */
    public Timestamp getTimestamp(int index) throws ChainedException {
        return toTimestamp(getString(index));
    }

    /**
     * Parses a string and puts the value into a <code>java.sql.Timestamp</code>.
     * 
     * @param column         The column name.
     * @return The timestamp value.
     * @throws ChainedException If the result is closed.
     */
    public Timestamp getTimestamp(String column) throws ChainedException {
        return toTimestamp(getString(column));
    }

    /**
     * Converts a string to a timestamp.
     * 
     * @param value          The string to parse.
     * @return The timestamp value.
     * @throws ChainedException If an error occurred.
     */
    private Timestamp toTimestamp(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            try {
                value = ((String) value).replaceAll(strings[5], SPACE).
                split(strings[4])[0];

                return java.sql.Timestamp.valueOf(value);
            } catch (java.lang.IllegalArgumentException e) {
                // raw timestamp value
            }
            try {
                long tmp = new Long(value).longValue();
                return new java.sql.Timestamp(tmp);
            } catch (NumberFormatException e) {

            }
            java.util.Date d = parseDate(value);
            return d == null ? null : new java.sql.Timestamp(d.getTime());
        }
        wasNull = true;
        return null;
    }

    /**
     * Whether or not the last retrieved value was null.
     */
    public boolean wasNull() throws ChainedException {
        checkOpen();
        return wasNull;
    }

    /**
     * Returns the index number for the given column name.
     * 
     * @param column         The column name.
     * @return The index of the column.
     * @throws ChainedException If an error occurred.
     */
    public int findColumn(String column) throws ChainedException {
        checkOpen();
        return findColumnIndex(column);
    }

    /**
     * Returns a boolean for the given column name.
     * 
     * @param column         The column name.
     * @return The boolean.
     * @throws ChainedException If an error occurred.
     */
    public boolean getBoolean(String column) throws ChainedException {
        return toBoolean(getString(column));
    }

    /**
     * Returns a boolean for the given index.
     * 
     * @param index          The column index.
     * @return The boolean.
     * @throws ChainedException If an error occurred.
     */
    public boolean getBoolean(int index) throws ChainedException {
        return toBoolean(getString(index));
    }

    /**
     * Converts a string to a boolean.
     * 
     * @param value          The string to parse.
     * @return The boolean value.
     * @throws ChainedException If an error occurred.
     */
    private Boolean toBoolean(String value) throws ChainedException {
        checkOpen();
        if (value != null) {
            try {
                if (((String) value).equalsIgnoreCase(trueText)) {
                    return Boolean.TRUE;
                }
                if (((String) value).equalsIgnoreCase(falseText)) {
                    return Boolean.FALSE;
                }
                if (Integer.parseInt(((String) value)) != 0) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            } catch (NumberFormatException e) {
                // continue
            }
            try {
                Number n = NumberFormat.getInstance().parse((String) value);
                if (n != null) {
                    return n.intValue() == 0 ? Boolean.FALSE : Boolean.TRUE;
                }
            } catch (ParseException e) {
                // no number
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Not supported.
     * 
     * @param index          The column index.
     * @throws ChainedException If an error occurred.
     */
    public Object getObject(int index) throws ChainedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     * 
     * @param column         The column name.
     * @throws ChainedException If an error occurred.
     */
    public Object getObject(String column) throws ChainedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Parse a given date.
     */
    public java.sql.Date parseDate(String value) {
        java.util.Date v;
        try {
            v = new java.text.SimpleDateFormat(strings[2]).parse(value);
            return new java.sql.Date(v.getTime());
        } catch (java.text.ParseException e) {
        }
        try {
            v = new java.text.SimpleDateFormat(strings[3]).parse(value);
            return new java.sql.Date(v.getTime());
        } catch (java.text.ParseException e) {
        }
        try {
            v = new java.text.SimpleDateFormat(strings[1]).parse(value);
            return new java.sql.Date(v.getTime());
        } catch (java.text.ParseException e) {
        }
        try {
            v = new java.text.SimpleDateFormat("").parse(value);
            return new java.sql.Date(v.getTime());
        } catch (java.text.ParseException e) {
        }
        return null;
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	private static final String[] strings = {
	        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
}
