package bios.report.core.jdbc.csv;

import java.io.File;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A connection on a folder of CSV files; statements, result sets and the SQL
 * they answer are those of the csvjdbc library.
 */
public class CsvConnection extends org.relique.jdbc.csv.CsvConnection {

	public CsvConnection(String path, Properties props) throws SQLException {
		super(folder(path), props, "");
	}

	// the driver takes any URL: one that names no folder is refused, so DriverManager asks the next driver
	private static String folder(String path) throws SQLException {
		if (!new File(path).isDirectory())
			throw new SQLException(path);
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
