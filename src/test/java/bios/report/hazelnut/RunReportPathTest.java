package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;

import java.sql.Connection;
import java.util.HashMap;

import org.junit.Test;

public class RunReportPathTest {

	/** A project data source "db" whose connections are counted. */
	static class CountingSource extends DataSource {
		final Connection connection;
		int connects;

		CountingSource(Connection connection) {
			super("", "db", new HashMap());
			this.connection = connection;
		}

		@Override
		public Connection getConnection() {
			connects++;
			return connection;
		}
	}

	private static DesignerLookup lookupOf(DataSource source) {
		RptFolder folder = new RptFolder();
		folder.addChild(source);
		return new DesignerLookup(null, folder);
	}

	/** Behind the gate, the handler runs the report's data set on the connection the project's lookup supplies. */
	@Test
	public void aDataSetRunsOnTheConnectionTheLookupSupplies() throws Exception {
		GridReport report = ReportProcessorTest.itemsReport();
		ReportContext context = new ReportContext(report);
		CountingSource source = new CountingSource(ReportProcessorTest.itemsDatabase("lookup"));
		context.setLookup(lookupOf(source));
		new ReportProcessor().process(context);
		assertEquals(5, report.getGrid(0).getRowCount());
		assertEquals("washer", report.getGrid(0).getCell(4, 1).getView());
		assertEquals(22, ValueUtil.toInt(report.getGrid(0).getCell(5, 2).getValue()));
		assertEquals(1, source.connects);
	}

	/** A connection the context has of its own is used; the lookup is not asked. */
	@Test
	public void theContextsOwnConnectionComesBeforeTheLookup() throws Exception {
		GridReport report = ReportProcessorTest.itemsReport();
		ReportContext context = new ReportContext(report);
		context.setConnection(ReportProcessorTest.itemsDatabase("own"), null, null);
		CountingSource source = new CountingSource(null);
		context.setLookup(lookupOf(source));
		new ReportProcessor().process(context);
		assertEquals(5, report.getGrid(0).getRowCount());
		assertEquals(0, source.connects);
	}

	/** Run report's engine call, on a context set up as RunReportAction sets it, stops at the licence check. */
	@Test
	public void runReportsEngineCallStopsAtTheLicenceCheck() throws Exception {
		GridReport report = ReportProcessorTest.itemsReport();
		ReportContext context = new ReportContext(report);
		CountingSource source = new CountingSource(ReportProcessorTest.itemsDatabase("gated"));
		context.setLookup(lookupOf(source));
		context.setReportLoader(new ProjectReportLoader(null, context, null));
		try {
			new ReportExporter(context).processReport();
			fail("the licence check let the run pass");
		} catch (IllegalStateException refused) {
			// the designer shows this message
		}
		assertEquals(0, source.connects);
		assertEquals(3, report.getGrid(0).getRowCount());
	}
}
