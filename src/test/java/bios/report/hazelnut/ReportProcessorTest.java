package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.core.model.Report;
import bios.report.core.model.ReportChecker;
import bios.report.core.model.Sheet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.core.IGrid;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class ReportProcessorTest {

	/** A report of one sheet: a header row, a row of the fields of data set "items", a total row. */
	static GridReport itemsReport() {
		final ReportGrid2 grid = new ReportGrid2(3, 2);
		grid.getCell(1, 1).setPropValue(0, "Name");
		grid.getCell(1, 2).setPropValue(0, "Qty");
		grid.getCell(2, 1).setPropValue(0, "=items.NAME");
		grid.getCell(2, 2).setPropValue(0, "=items.QTY");
		grid.getCell(3, 1).setPropValue(0, "Total");
		grid.getCell(3, 2).setPropValue(0, "=sum(items.QTY)");
		final Dockets sets = new Dockets("");
		sets.addChild(new DataSet("items", "db", "SELECT NAME, QTY FROM ITEMS ORDER BY QTY"));
		return new GridReport(new Report() {
		}) {
			{
				dataSets = sets;
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid) };
			}
		};
	}

	/** An HSQLDB database in memory holding three items. */
	static Connection itemsDatabase(String name) throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:" + name, "sa", "");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE ITEMS (NAME VARCHAR(20), QTY INTEGER)");
		st.execute("INSERT INTO ITEMS VALUES ('bolt', 7)");
		st.execute("INSERT INTO ITEMS VALUES ('nut', 3)");
		st.execute("INSERT INTO ITEMS VALUES ('washer', 12)");
		st.close();
		return conn;
	}

	/** A filled report: the data set's records and a total over them. */
	static GridReport processedReport(String dbName) throws Exception {
		GridReport report = itemsReport();
		ReportContext context = new ReportContext(report);
		context.setConnection(itemsDatabase(dbName), null, null);
		new ReportProcessor().process(context);
		return report;
	}

	@Test
	public void rowsOfADataSetFieldAreRepeatedPerRecordAndTotalled() throws Exception {
		IGrid grid = processedReport("processor").getGrid(0);
		assertEquals(5, grid.getRowCount());
		assertEquals("nut", grid.getCell(2, 1).getView());
		assertEquals("bolt", grid.getCell(3, 1).getView());
		assertEquals("washer", grid.getCell(4, 1).getView());
		assertEquals(12, ValueUtil.toInt(grid.getCell(4, 2).getValue()));
		assertEquals("Total", grid.getCell(5, 1).getView());
		assertEquals(22, ValueUtil.toInt(grid.getCell(5, 2).getValue()));
	}

	/** A data set whose query the database refuses ends the run with a ReportException, not a filled grid. */
	@Test(expected = ReportException.class)
	public void aFailingQueryIsAReportException() throws Exception {
		GridReport report = itemsReport();
		ReportContext context = new ReportContext(report);
		context.setConnection(itemsDatabase("failing"), null, null);
		((DataSet) report.getDataSets().getChild("items")).setQuery("SELECT NAME FROM NO_SUCH_TABLE");
		new ReportProcessor().process(context);
	}

	/** The report's checker ends the run with its message when the data set it names has no records. */
	@Test
	public void anEmptyCheckedDataSetEndsTheRunWithTheCheckersMessage() throws Exception {
		GridReport report = itemsReport();
		ReportContext context = new ReportContext(report);
		context.setConnection(itemsDatabase("checked"), null, null);
		DataSet items = (DataSet) report.getDataSets().getChild("items");
		items.setQuery("SELECT NAME, QTY FROM ITEMS WHERE QTY > 100");
		ReportChecker checker = new ReportChecker();
		checker.setCheckNullDs(items);
		checker.setDsNullInfo("no items");
		report.setRptChecker(checker);
		try {
			new ReportProcessor().process(context);
			fail("an empty checked data set was let through");
		} catch (ReportException e) {
			assertEquals("no items", e.getMessage());
		}
	}
}
