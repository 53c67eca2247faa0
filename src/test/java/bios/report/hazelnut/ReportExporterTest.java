package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReportExporterTest {

	/** A run through ReportExporter stops at the licence check: the report is left as it was, with or without a key. */
	@Test
	public void aRunStopsAtTheLicenceGate() throws Exception {
		GridReport report = ReportProcessorTest.itemsReport();
		ReportContext context = new ReportContext(report);
		context.setConnection(ReportProcessorTest.itemsDatabase("gate"), null, null);
		ReportExporter.setLicenseKey("any key");
		try {
			new ReportExporter(context).processReport();
			fail("the licence check let the run pass");
		} catch (IllegalStateException expected) {
			// refused
		}
		assertEquals(3, report.getGrid(0).getRowCount());
		assertEquals("=items.NAME", report.getGrid(0).getCell(2, 1).getPropValue(0));
	}
}
