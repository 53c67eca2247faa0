/*
 * Command-line demo for the CSV JDBC driver. main loads the driver class named in SQL, opens a
 * connection from a stored URL prefix plus a path, which is the first argument or a stored
 * default, and then runs printAndDrop. All SQL text, column names and the driver class name come
 * from the SQL array, which the static block fills before main runs.
 */
package bios.report.core.jdbc.csv;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

public class CsvDemo {

	static long startTime;
	private static final String SQL[];

	public CsvDemo() {
	}

	public static void main(String s[]) {
		try {
			// s[0] replaces the default path only when an argument is present and non-null.
			String s1 = SQL[6];
			if (s.length != 0 && s[0] != null)
				s1 = s[0];
			// Loading the driver class runs its static initializer, which is how the driver
			// becomes known to DriverManager.
			Class.forName(SQL[8]);
			Connection connection = DriverManager.getConnection(SQL[7] + s1);
			connection.setAutoCommit(false);
			printAndDrop(connection);
		} catch (Exception exception) {
			// Any failure, such as a missing driver class or a SQL error, is printed and main
			// returns normally.
			exception.printStackTrace();
		}
	}

	private static void createTable(Connection connection) throws Exception {
		String s = SQL[0];
		connection.createStatement().executeUpdate(s);
	}

	private static void queryTable(Connection connection) throws Exception {
		boolean enabled = CsvUtils.skipFlag;
		String s = SQL[5];
		ResultSet resultset = connection.createStatement().executeQuery(s);
		// Prints column 1 and one named column of each row; the loop ends when next() returns
		// false, or after the first row when CsvUtils.skipFlag was set at entry.
		do {
			if (!resultset.next())
				break;
			System.out.println(resultset.getString(1));
			System.out.println(resultset.getString(SQL[4]));
			if (enabled)
				break;
		} while (true);
	}

	private static void printColumnMetadata(Connection connection)
			throws Exception {
		String s = "";
		String s1 = SQL[11];
		connection.createStatement().executeQuery(s1);
		s1 = SQL[10];
		ResultSet resultset = connection.createStatement().executeQuery(s1);
		// Metadata column indexes are 1-based, so index 7 names the seventh column.
		System.out.println(resultset.getMetaData().getColumnName(7)
				+ SQL[9]
				+ resultset.getMetaData().getColumnTypeName(7));
	}

	private static void printAndDrop(Connection connection) throws Exception {
		boolean enabled = CsvUtils.skipFlag;
		String s = SQL[3];
		ResultSet resultset = connection.createStatement().executeQuery(s);
		while (resultset.next()) {
			System.out.println(resultset.getString(SQL[2]));
			if (enabled)
				break;
		}
		// After the rows are printed, a second statement is run as an update on the same
		// connection.
		s = SQL[1];
		connection.createStatement().executeUpdate(s);
	}

	// Reverses the XOR masking of the stored string constants.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// Each char is XORed with a key that repeats every five positions, so applying the
		// function twice gives back the input; the result is interned.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 88;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	static {
		String as[] = new String[12];
		for (int i = 0; i < as.length; i++)
			as[i] = decode("");
		SQL = as;
		// startTime is taken once, when the class is initialized.
		startTime = System.currentTimeMillis();
	}
}
