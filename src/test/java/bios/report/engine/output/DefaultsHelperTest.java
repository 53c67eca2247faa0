/*
 * Checks that DefaultsHelper.apply runs a fill-in operation's SQL with values taken from the
 * report grid's cells, using the database and context helpers of FillinServletTest. It also checks
 * that an operation with a table but no fields still writes that table into its XML.
 */
package bios.report.engine.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

public class DefaultsHelperTest {

	/** ReportManager.commitData's work: the fill-in operations write the report's cell values back. */
	@Test
	public void commitWritesTheCellsOfEachOperation() throws Exception {
		Connection conn = FillinServletTest.database("defaults", "CREATE TABLE ITEM (ID INTEGER PRIMARY KEY, QTY INTEGER)",
				"INSERT INTO ITEM VALUES (7, 1)");
		Statement st = conn.createStatement();
		ReportGrid2 grid = new ReportGrid2(1, 2);
		grid.getCell("A1").setValue(Integer.valueOf(12));
		grid.getCell("B1").setValue(Integer.valueOf(7));
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinSql("UPDATE ITEM SET QTY = ? WHERE ID = ?");
		// Fields follow the placeholders in order: A1 (12) for QTY and B1 (7) for the key, so row
		// 7's QTY goes from 1 to 12.
		op.addFillinField("QTY", "A1", false);
		op.addFillinField("ID", "B1", true);
		ReportContext context = FillinServletTest.fillinContext(grid, op, null, conn);

		DefaultsHelper.apply(context);
		ResultSet rs = st.executeQuery("SELECT QTY FROM ITEM WHERE ID = 7");
		rs.next();
		assertEquals(12, rs.getInt(1));
		st.execute("SHUTDOWN");
		conn.close();
	}

	/** an operation saved after its table is chosen and before any field is */
	@Test
	public void anOperationWithATableAndNoFieldsIsSaved() {
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinTable("ITEM");
		assertTrue(op.toXML().contains("ITEM"));
	}
}
