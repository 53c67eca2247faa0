package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNotNull;

import bios.report.engine.output.ReportEmitterTest;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.print.PrintService;

import org.junit.Test;

public class PrintHelperTest {

	/** The pageable a printer job prints: every page of the report, on the report's paper and margins. */
	@Test
	public void thePageableHoldsEveryPageOnTheReportsPaper() {
		GridReport report = PrintHelper.prepare(ReportEmitterTest.fiveRows());
		PageLayout layout = PrintHelper.mergeSettings(report, null);
		Pageable pages = PrintHelper.createPageable(report, layout, PrintHelper.getPageCount(report));
		assertEquals(3, pages.getNumberOfPages());
		PageFormat format = pages.getPageFormat(2);
		assertEquals(report.getPage(0).getWidth() * 72 / 25.4, format.getWidth(), 0.01);
		assertEquals(report.getPage(0).getMargin(7) * 72 / 25.4, format.getImageableX(), 0.01);
	}

	/** A printer that the machine does not have is no print service. */
	@Test
	public void anUnknownPrinterIsNoPrintService() {
		assertNull(PrintHelper.findPrintService("no such printer here"));
	}

	/** Printing to the machine's print service (CUPS with its PDF printer "PDF"). */
	@Test
	public void printsToTheMachinesPrintService() throws Exception {
		PrintService pdf = PrintHelper.findPrintService("PDF");
		assumeNotNull(pdf);
		PrintHelper.printBatch(new GridReport[] { PrintHelper.prepare(ReportEmitterTest.fiveRows()) }, "PDF");
	}
}
