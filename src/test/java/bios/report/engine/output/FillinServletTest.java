/*
 * Drives FillinServlet against in-memory HSQLDB tables. commit writes posted cell values through
 * an operation's own SQL, and rejects a value that does not fit the cell's input type without
 * changing the row. doPost finds the context ReportLoader kept in the session after a full report
 * run and writes the changed cell, and checkValue refuses a missing required value with the
 * validator's tip. The static helpers are shared with DefaultsHelperTest.
 */
package bios.report.engine.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.fillin.InputDataType;
import bios.report.core.model.fillin.InputValidator;
import bios.report.hazelnut.Cell2;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageSettings;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportGrid2;
import bios.report.hazelnut.ReportProcessor;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Collections;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.junit.Test;

public class FillinServletTest {

	/** An HSQLDB database in memory after the statements. */
	static Connection database(String name, String... statements) throws Exception {
		// Loading the driver class registers it with DriverManager; each name gives its own
		// in-memory database, so tests with different names share no tables.
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:" + name, "sa", "");
		Statement st = conn.createStatement();
		for (String sql : statements)
			st.execute(sql);
		st.close();
		return conn;
	}

	/** The context of a report of the one grid with the one fill-in operation, over the data sets, on connection db. */
	static ReportContext fillinContext(final ReportGrid2 grid, FillinOperation op, final Dockets sets, Connection conn) {
		// The anonymous GridReport sets its dataSets and sheets fields in an instance initialiser;
		// sets may be null, and the connection is registered under db, the name every operation
		// here targets.
		final FillinSet set = new FillinSet();
		set.addOperation(op);
		GridReport report = new GridReport(new Report() {
		}) {
			{
				dataSets = sets;
				sheets = new Sheet[] { new Sheet("", new PageSettings(), grid, set) };
			}
		};
		ReportContext context = new ReportContext(report);
		context.addConnection("db", conn, null, null);
		return context;
	}

	@Test
	public void ownSqlWritesTheChangedRowWithParametersAndRefusesAValueOfAnotherType() throws Exception {
		Connection conn = database("fillin", "CREATE TABLE STAFF (ID INTEGER PRIMARY KEY, NAME VARCHAR(20), AGE INTEGER)",
				"INSERT INTO STAFF VALUES (1, 'Ann', 30)");
		Statement st = conn.createStatement();

		ReportGrid2 grid = new ReportGrid2(1, 3);
		grid.getCell("A1").setValue("Ann");
		grid.getCell("B1").setValue(Integer.valueOf(30));
		grid.getCell("B1").setPropValue(41, "1;");
		grid.getCell("C1").setValue(Integer.valueOf(1));
		FillinOperation op = new FillinOperation("save", "db");
		// The SQL is run with bound parameters, so the apostrophe in O'Neil needs no escaping.
		op.setFillinSql("UPDATE STAFF SET NAME = ?, AGE = ? WHERE ID = ?");
		op.addFillinField("NAME", "A1", false);
		op.addFillinField("AGE", "B1", false);
		op.addFillinField("ID", "C1", true);
		ReportContext context = fillinContext(grid, op, null, conn);

		Map posted = new HashMap();
		// Posted values are strings keyed by cell id; C1 feeds the key field, so row 1 is the one
		// updated.
		posted.put("A1", "O'Neil");
		posted.put("B1", "41");
		posted.put("C1", "1");
		new FillinServlet().commit(context, posted, false);
		ResultSet rs = st.executeQuery("SELECT NAME, AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		assertEquals(41, rs.getInt(2));

		posted.put("A1", "Zed");
		// 4x is not a number while B1 carries the input type set above, so commit throws
		// IllegalArgumentException.
		posted.put("B1", "4x");
		try {
			new FillinServlet().commit(context, posted, false);
			fail();
		} catch (IllegalArgumentException e) {
		}
		// The row is read again to show the refused commit wrote nothing, not even the valid Zed
		// in A1.
		rs = st.executeQuery("SELECT NAME, AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals("O'Neil", rs.getString(1));
		st.execute("SHUTDOWN");
		conn.close();
	}

	/** A request of the session posting the values. */
	private static HttpServletRequest post(HttpSession session, Map posted) {
		// Only getSession, getParameterNames and getParameter answer; every other call gives null.
		return (HttpServletRequest) Proxy.newProxyInstance(FillinServletTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getSession": return session;
					case "getParameterNames": return Collections.enumeration(posted.keySet());
					case "getParameter": return posted.get(args[0]);
					default: return null;
					}
				});
	}

	@Test
	public void aPostFindsTheContextOfTheRunInItsSessionAndWritesTheTable() throws Exception {
		Connection conn = database("fillinrun", "CREATE TABLE STAFF (ID INTEGER PRIMARY KEY, AGE INTEGER)",
				"INSERT INTO STAFF VALUES (1, 30)");
		Statement st = conn.createStatement();
		ReportGrid2 grid = new ReportGrid2(1, 2);
		// A1 and B1 are filled from data set s when the report runs, so the key ID comes from the
		// database rather than from the post.
		grid.getCell("A1").setPropValue(0, "=s.ID");
		grid.getCell("B1").setPropValue(0, "=s.AGE");
		FillinOperation op = new FillinOperation("save", "db");
		op.setFillinSql("UPDATE STAFF SET AGE = ? WHERE ID = ?");
		op.addFillinField("AGE", "B1", false);
		op.addFillinField("ID", "A1", true);
		Dockets sets = new Dockets("");
		sets.addChild(new DataSet("s", "db", "SELECT ID, AGE FROM STAFF"));
		ReportContext context = fillinContext(grid, op, sets, conn);
		final Map attributes = new HashMap();
		// getAttribute reads the map and any other call is stored as a put of its first two
		// arguments, so what keep stores in the session is what doPost later finds.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, m, args) -> m.getName().equals("getAttribute")
						? attributes.get(args[0]) : attributes.put(args[0], args[1]));

		// the run behind the licence check, then what ReportLoader.load does with the request
		new ReportProcessor().process(context);
		// keep gets a request that posts nothing but shares the session the later post uses.
		ReportLoader.keep(context, post(session, new HashMap()));

		Map posted = new HashMap();
		// Only B1 is posted; the key in A1 comes from the processed report.
		posted.put("B1", "41");
		StringWriter answer = new StringWriter();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class },
				(proxy, m, args) -> m.getName().equals("getWriter") ? new PrintWriter(answer) : null);
		new FillinServlet().doPost(post(session, posted), response);
		// doPost answers with the text 1 for this write, which the table then shows.
		assertEquals("1", answer.toString());
		ResultSet rs = st.executeQuery("SELECT AGE FROM STAFF WHERE ID = 1");
		rs.next();
		assertEquals(41, rs.getInt(1));
		st.execute("SHUTDOWN");
		conn.close();
	}

	@Test
	public void requiredCellRefusesNoValueWithItsTip() {
		InputValidator required = new InputValidator("");
		required.setCanNotBeNull(true);
		required.setNullTip("name needed");
		try {
			// The value - counts as no value here, so the required check fails and its null tip
			// becomes the exception message.
			FillinServlet.checkValue("-", required, new InputDataType("0;;-"), new Cell2());
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("name needed", e.getMessage());
		}
	}
}
