/*
 * Opens the fill-in table panel in a shell and feeds it a data source whose getConnection is
 * overridden to return a fresh in-memory HSQLDB database, then checks the table combo stays empty.
 */
package bios.report.designer.wizard.fillin;

import static org.junit.Assert.assertEquals;

import bios.report.TestDisplay;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;
import bios.report.designer.core.DataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class FillinTablePanelTest {

	/** The fill-in wizard's table page on a data source whose database lists no tables. */
	@Test
	public void aDatabaseWithoutTablesGivesAnEmptyTableList() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		final Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:notables", "sa", "");
		Shell shell = new Shell(TestDisplay.get());
		try {
			FillinTablePanel panel = new FillinTablePanel(shell, null, new FillinSet(), new FillinOperation("save", "db"));
			panel.loadFromDataSource(new DataSource("", "db", new HashMap()) {
				public Connection getConnection() {
					return conn;
				}
			});
			assertEquals(0, panel.tableCombo.getItemCount());
		} finally {
			shell.dispose();
			conn.close();
		}
	}
}
