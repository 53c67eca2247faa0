/*
 * Checks that initDbFields takes an SqlMap's fields from the columns its query returns, keeps a
 * FieldMap already registered for such a column (its object and label), and drops one for a column
 * the query does not return.
 */
package bios.report.core.model.bizmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class SqlMapTest {

	@Test
	public void fieldsComeFromTheQueryAndKnownFieldsKeepTheirSettings() throws Exception {
		SqlMap map = new SqlMap("staff", "  SELECT ID, NAME FROM EMP  ");
		FieldMap name = new FieldMap("NAME", "Staff name");
		map.addFieldMap(new FieldMap("GONE", ""));
		map.addFieldMap(name);

		Class.forName("org.hsqldb.jdbcDriver");
		Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:sqlmap", "sa", "");
		c.createStatement().execute("CREATE TABLE EMP (ID INT, NAME VARCHAR(20), DEPT INT)");
		map.initDbFields(c);

		// DEPT is in the table but not in the SELECT, so only ID and NAME count as available
		// fields.
		assertEquals(2, map.getAvailableFields(false).size());
		assertEquals("ID", map.getField("ID").getName());
		assertSame(map, map.getField("ID").getParent());
		assertSame(name, map.getField("Staff name"));
		assertEquals(null, map.getFieldMap("GONE"));
	}
}
