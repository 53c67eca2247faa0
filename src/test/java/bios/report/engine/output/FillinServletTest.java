package bios.report.engine.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.InputDataType;
import bios.report.core.model.fillin.InputValidator;
import bios.report.hazelnut.Cell2;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class FillinServletTest {

	@Test
	public void ownSqlWritesTheChangedRowWithParameters() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:fillin", "sa", "");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE STAFF (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), AGE INTEGER)");
		st.execute("INSERT INTO STAFF VALUES (1, 'Ann', 30)");
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinSql("UPDATE STAFF SET NAME = ?, AGE = ? WHERE ID = ?");
		op.addFillinField("NAME", "A1", false);
		op.addFillinField("AGE", "B1", false);
		op.addFillinField("ID", "C1", true);

		InputDataType integer = new InputDataType("1;");
		Map row = new HashMap();
		row.put("NAME", "O'Neil");
		row.put("AGE", FillinServlet.checkValue("41", null, integer, new Cell2()));
		row.put("ID", Integer.valueOf(1));
		assertEquals(1, op.execute(conn, row, false));

		ResultSet rs = st.executeQuery("SELECT NAME, AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		assertEquals(41, rs.getInt(2));
		st.execute("SHUTDOWN");
		conn.close();
	}

	@Test
	public void requiredCellRefusesNoValueWithItsTip() {
		InputValidator required = new InputValidator("");
		required.setCanNotBeNull(true);
		required.setNullTip("name needed");
		InputDataType text = new InputDataType("0;;-");
		try {
			FillinServlet.checkValue("-", required, text, new Cell2());
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("name needed", e.getMessage());
		}
		try {
			FillinServlet.checkValue("4x", required, new InputDataType("1;"), new Cell2());
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
