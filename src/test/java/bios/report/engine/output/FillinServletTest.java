package bios.report.engine.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.fillin.InputDataType;
import bios.report.core.model.fillin.InputValidator;
import bios.report.hazelnut.Cell2;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageSettings;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class FillinServletTest {

	@Test
	public void ownSqlWritesTheChangedRowWithParametersAndRefusesAValueOfAnotherType() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:fillin", "sa", "");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE STAFF (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), AGE INTEGER)");
		st.execute("INSERT INTO STAFF VALUES (1, 'Ann', 30)");

		final ReportGrid2 grid = new ReportGrid2(1, 3);
		grid.getCell("A1").setValue("Ann");
		grid.getCell("B1").setValue(Integer.valueOf(30));
		grid.getCell("B1").setPropValue(41, "1;");
		grid.getCell("C1").setValue(Integer.valueOf(1));
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinSql("UPDATE STAFF SET NAME = ?, AGE = ? WHERE ID = ?");
		op.addFillinField("NAME", "A1", false);
		op.addFillinField("AGE", "B1", false);
		op.addFillinField("ID", "C1", true);
		final FillinSet set = new FillinSet();
		set.addOperation(op);
		GridReport report = new GridReport(new Report() {
		}) {
			{
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid, set) };
			}
		};
		ReportContext context = new ReportContext(report);
		context.addConnection("db", conn, null, null);

		Map posted = new HashMap();
		posted.put("A1", "O'Neil");
		posted.put("B1", "41");
		posted.put("C1", "1");
		new FillinServlet().commit(context, posted, false);
		ResultSet rs = st.executeQuery("SELECT NAME, AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		assertEquals(41, rs.getInt(2));

		posted.put("A1", "Zed");
		posted.put("B1", "4x");
		try {
			new FillinServlet().commit(context, posted, false);
			fail();
		} catch (IllegalArgumentException e) {
		}
		rs = st.executeQuery("SELECT NAME, AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		st.execute("SHUTDOWN");
		conn.close();
	}

	@Test
	public void requiredCellRefusesNoValueWithItsTip() {
		InputValidator required = new InputValidator("");
		required.setCanNotBeNull(true);
		required.setNullTip("name needed");
		try {
			FillinServlet.checkValue("-", required, new InputDataType("0;;-"), new Cell2());
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("name needed", e.getMessage());
		}
	}
}
