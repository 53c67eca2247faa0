/*
 * Tests the CSV JDBC driver over a temporary folder. The folder's path serves as the connection
 * URL and staff.csv as table "staff". Plain and prepared SELECTs with a WHERE on CITY are checked
 * row by row. A URL that names a file instead of a folder must be refused with an SQLException.
 */
package bios.report.core.jdbc.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvDriverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void selectWithWhereOverFolderOfCsvFiles() throws Exception {
		File dir = tmp.newFolder("csv");
		Files.write(new File(dir, "staff.csv").toPath(),
				"ID,NAME,CITY\n1,Ann,Oslo\n2,Bob,Rome\n3,Cid,Oslo\n".getBytes("UTF-8"));
		// Loads the driver class, so its static initialisation runs before DriverManager looks for
		// a driver for the folder path.
		Class.forName(CsvDriver.class.getName());
		try (Connection c = DriverManager.getConnection(dir.getPath())) {
			assertTrue(c instanceof CsvConnection);
			ResultSet rs = c.createStatement().executeQuery(
					"SELECT ID, NAME FROM staff WHERE CITY = 'Oslo'");
			assertEquals("ID", rs.getMetaData().getColumnName(1));
			// Only Ann and Cid live in Oslo, so exactly two rows match, in file order.
			assertTrue(rs.next());
			assertEquals("Ann", rs.getString("NAME"));
			assertTrue(rs.next());
			// Column 1 is ID, read back as the text "3" for Cid.
			assertEquals("3", rs.getString(1));
			assertFalse(rs.next());

			PreparedStatement ps = c.prepareStatement("SELECT NAME FROM staff WHERE CITY = ?");
			// Binding "Rome" to the placeholder matches only Bob's row.
			ps.setObject(1, "Rome");
			rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("Bob", rs.getString(1));
			assertFalse(rs.next());
		}
	}

	@Test(expected = SQLException.class)
	public void urlNamingNoFolderIsRefused() throws Exception {
		File file = tmp.newFile("staff.csv");
		new CsvDriver().connect(file.getPath(), new Properties());
	}
}
