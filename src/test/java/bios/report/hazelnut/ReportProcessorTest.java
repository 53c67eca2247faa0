package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.core.model.Report;
import bios.report.core.model.ReportChecker;
import bios.report.core.model.Sheet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.core.IGrid;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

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

	/** A report of the one grid over data set "s" of a sales table; the query's parameter is the first report parameter. */
	private static GridReport salesReport(String dbName, final ReportGrid2 grid, String query, final Dockets params)
			throws Exception {
		final Dockets sets = new Dockets("");
		DataSet s = new DataSet("s", "db", query);
		if (params != null)
			s.setQueryParams(Arrays.asList(new Object[] { new String[] { params.getChildren()[0].getName(), null } }));
		sets.addChild(s);
		GridReport report = new GridReport(new Report() {
			{
				parameters = params;
			}
		}) {
			{
				dataSets = sets;
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid) };
			}
		};
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:" + dbName, "sa", "");
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE SALES (ITEM VARCHAR(20), QTY INTEGER, PRICE DECIMAL(10,2))");
		for (String row : new String[] { "'Pen', 10, 1.50", "'Book', 3, 12.25", "'Lamp', 2, 30.00", "'Cup', 7, 4.00",
				"'Ink', 5, 2.20" })
			st.execute("INSERT INTO SALES VALUES (" + row + ")");
		st.close();
		ReportContext context = new ReportContext(report);
		context.setConnection(conn, null, null);
		new ReportProcessor().process(context);
		return report;
	}

	private static ReportGrid2 grid(String[][] texts) {
		ReportGrid2 grid = new ReportGrid2(texts.length, texts[0].length);
		for (int r = 0; r < texts.length; r++)
			for (int c = 0; c < texts[r].length; c++)
				grid.getCell(r + 1, c + 1).setPropValue(0, texts[r][c]);
		return grid;
	}

	/**
	 * A reference names a template cell: on a repeated row it is the copy on the same record, from outside the
	 * repeated row it is all the copies (in a range too), and a cell that is not repeated is its one copy wherever
	 * it moved.
	 */
	@Test
	public void referencesReadTheCopiesOfTheTemplateCellTheyName() throws Exception {
		IGrid grid = salesReport("references", grid(new String[][] {
				{ "=s.ITEM", "=s.QTY", "=s.PRICE", "=B1*C1", "=D1/D2" },
				{ "Total", "=sum(s.QTY)", "=sum(C1:D1)", "=sum(D1)", "=sum(E1)" },
				{ "Check", "=B2*2+1", "", "='n='+B2", "" } }), "SELECT ITEM, QTY, PRICE FROM SALES ORDER BY ITEM", null)
				.getGrid(0);
		double[] amounts = { 36.75, 28, 11, 60, 15 };
		for (int r = 1; r <= 5; r++) {
			assertEquals(amounts[r - 1], ValueUtil.toDouble(grid.getCell(r, 4).getValue()), 1e-9);
			assertEquals(amounts[r - 1] / 150.75, ValueUtil.toDouble(grid.getCell(r, 5).getValue()), 1e-9);
		}
		assertEquals(1, ValueUtil.toDouble(grid.getCell(6, 5).getValue()), 1e-9);
		assertEquals(150.75, ValueUtil.toDouble(grid.getCell(6, 4).getValue()), 1e-9);
		assertEquals(49.95 + 150.75, ValueUtil.toDouble(grid.getCell(6, 3).getValue()), 1e-9);
		assertEquals(55, ValueUtil.toInt(grid.getCell(7, 2).getValue()));
		assertEquals("n=27", grid.getCell(7, 4).getView());
	}

	/** A report parameter is bound to the query parameter that names it, and "@name" reads it in a formula. */
	@Test
	public void reportParametersReachTheQueryAndTheFormulas() throws Exception {
		Parameter minQty = new Parameter();
		minQty.setName("minQty");
		minQty.setValue("6");
		Dockets params = new Dockets("");
		params.addChild(minQty);
		ReportGrid2 template = grid(new String[][] { { "=s.ITEM", "=@minQty" } });
		GridReport report = salesReport("parameters", template, "SELECT ITEM, QTY FROM SALES WHERE QTY > ? ORDER BY ITEM",
				params);
		IGrid grid = report.getGrid(0);
		assertEquals(2, grid.getRowCount());
		assertEquals(Arrays.asList("Cup", "Pen"), Arrays.asList(grid.getCell(1, 1).getView(), grid.getCell(2, 1).getView()));
		assertEquals("6", grid.getCell(1, 2).getView());
	}
}
