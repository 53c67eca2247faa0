package bios.report.engine.output;

import static org.junit.Assert.assertEquals;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageSettings;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

public class DefaultsHelperTest {

	/** ReportManager.commitData's work: the fill-in operations write the report's cell values back. */
	@Test
	public void commitWritesTheCellsOfEachOperation() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:defaults", "sa", "");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE ITEM (ID INTEGER PRIMARY KEY, QTY INTEGER)");
		st.execute("INSERT INTO ITEM VALUES (7, 1)");

		final ReportGrid2 grid = new ReportGrid2(1, 2);
		grid.getCell("A1").setValue(Integer.valueOf(12));
		grid.getCell("B1").setValue(Integer.valueOf(7));
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinSql("UPDATE ITEM SET QTY = ? WHERE ID = ?");
		op.addFillinField("QTY", "A1", false);
		op.addFillinField("ID", "B1", true);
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

		DefaultsHelper.apply(context);
		ResultSet rs = st.executeQuery("SELECT QTY FROM ITEM WHERE ID = 7");
		rs.next();
		assertEquals(12, rs.getInt(1));
		st.execute("SHUTDOWN");
		conn.close();
	}
}
