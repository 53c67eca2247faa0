/*
 * Runs the public report API end to end against an HSQLDB database held in memory. main fills a
 * staff table, builds a three-row, two-column templet in code, passes parameter and variable maps
 * to ReportManager, sets the open connection, calculates, and hands the resulting GridReport to
 * ReportExporter.writeExcel. The connection is set after the manager is built and before calc, and
 * both the output stream and the connection are closed in finally blocks whatever fails. A failure
 * in loading or calculation prints its reason and returns early.
 */
package bios.report.api.example;

import bios.report.api.exception.ReportException;
import bios.report.api.manager.ReportBean;
import bios.report.api.manager.ReportManager;
import bios.report.api.model.ReportCell;
import bios.report.api.model.ReportColumn;
import bios.report.api.model.ReportTemplet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.engine.output.ReportExporter;
import bios.report.hazelnut.GridReport;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * A caller of the API: builds a report in code over a small in-memory HSQLDB database, hands ReportManager a
 * connection to it, calculates and writes the result as an Excel file (args[0], default example.xls). Where the
 * API stops, it prints where and why.
 */
public class ApiExample {

	public static void main(String[] args) throws Exception {
		String out = args.length > 0 ? args[0] : "example.xls";
		// Loads the HSQLDB JDBC driver class so DriverManager can resolve the jdbc:hsqldb URL
		// below.
		Class.forName("org.hsqldb.jdbcDriver");
		// A mem: URL keeps the database in this JVM's memory, so fill starts from an empty
		// database and can create the table.
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:example", "sa", "");
		try {
			fill(conn);
			ReportTemplet templet = build();
			// get(0) is the staff data set, the only one build adds.
			System.out.println("templet: " + templet.getName() + ", " + templet.getGrid().getRowCount() + "x"
					+ templet.getGrid().getColCount() + " cells, data set " + templet.getDataSets().get(0).getName());
			// Parameter and variable values are passed as strings, keyed by the names declared in
			// build.
			Map<String, String> params = new HashMap<String, String>();
			params.put("minSalary", "1000");
			Map<String, String> vars = new HashMap<String, String>();
			vars.put("title", "Staff");

			ReportManager manager;
			try {
				// Loading the templet can fail with an unchecked exception; catching it here
				// prints the whole cause chain instead of a stack trace.
				manager = new ReportManager(templet, params, vars);
			} catch (RuntimeException e) {
				System.out.println("stopped loading the templet into ReportManager: " + reason(e));
				return;
			}
			// The connection stays owned by main and is closed in the outer finally after export.
			manager.setConnection(conn);
			ReportBean bean;
			try {
				// calc reports failure through the checked ReportException, and only its message
				// is printed.
				bean = manager.calc();
			} catch (ReportException e) {
				System.out.println("stopped at ReportManager.calc(): " + e.getMessage());
				return;
			}
			OutputStream os = new FileOutputStream(out);
			try {
				// getRptObject is typed Object, so the cast back to GridReport is needed for the
				// exporter.
				ReportExporter.writeExcel((GridReport) bean.getRptObject(), false, os, null);
			} finally {
				os.close();
			}
			System.out.println("report " + bean.getUniqueID() + " written to " + out);
		} finally {
			conn.close();
		}
	}

	/** A table of staff with three rows. */
	private static void fill(Connection conn) throws Exception {
		Statement st = conn.createStatement();
		st.execute("CREATE TABLE staff (id INTEGER PRIMARY KEY, name VARCHAR(40), salary INTEGER)");
		st.close();
		PreparedStatement ps = conn.prepareStatement("INSERT INTO staff (id, name, salary) VALUES (?, ?, ?)");
		Object[][] rows = { { 1, "Ann", 1200 }, { 2, "Bob", 900 }, { 3, "Cid", 1500 } };
		for (Object[] row : rows) {
			// JDBC parameter indexes are 1-based, hence i + 1 for array index i.
			for (int i = 0; i < row.length; i++)
				ps.setObject(i + 1, row[i]);
			ps.executeUpdate();
		}
		ps.close();
	}

	/** Two columns: a header row, a row repeated per record of the data set, a total row. */
	private static ReportTemplet build() {
		ReportTemplet templet = new ReportTemplet(3, 2);
		templet.setName("staff");
		// The data set is named staff so cell formulas can refer to it as staff.name and
		// staff.salary.
		DataSet staff = new DataSet("staff", null, "SELECT name, salary FROM staff ORDER BY id");
		staff.setCache(true);
		templet.addDataSet(staff);
		templet.addParameter(new Parameter("minSalary", "", "", "0", "lowest salary shown"));
		templet.addVariable(new Variable("title", "", "report title"));
		// Values starting with = are formulas over the staff data set; the others are fixed text.
		String[][] values = { { "Name", "Salary" }, { "=staff.name", "=staff.salary" }, { "Total", "=sum(staff.salary)" } };
		// Grid positions are 1-based, so array entry [r][c] goes to cell (r + 1, c + 1), for
		// example "Total" at (3, 1).
		for (int r = 0; r < values.length; r++)
			for (int c = 0; c < values[r].length; c++)
				((ReportCell) templet.getGrid().getCell(r + 1, c + 1)).setValue(values[r][c]);
		((ReportColumn) templet.getGrid().getCol(1)).setColWidth(120);
		return templet;
	}

	/**
	 * Joins each throwable of the cause chain, outermost first, as class: message separated by "
	 * <- ", e.g. "java.lang.RuntimeException: x <- java.sql.SQLException: y".
	 */
	private static String reason(Throwable e) {
		StringBuilder sb = new StringBuilder();
		for (Throwable t = e; t != null; t = t.getCause())
			sb.append(sb.length() > 0 ? " <- " : "").append(t.getClass().getName()).append(": ").append(t.getMessage());
		return sb.toString();
	}
}
