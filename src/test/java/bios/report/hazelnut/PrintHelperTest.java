package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNotNull;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.print.PrintService;

import org.junit.Test;

public class PrintHelperTest {

	/** A processed-looking report of one sheet: five rows, two rows a page. */
	private static GridReport fiveRows() {
		final ReportGrid2 grid = new ReportGrid2(5, 1);
		for (int r = 1; r <= 5; r++) {
			grid.getRow(r).setPropValue(0, "3");
			grid.getCell(r, 1).setPropValue(0, String.valueOf(r * 10));
		}
		final PageSettings page = new PageSettings();
		page.setPropValue(0, "1");
		page.setPropValue(1, "2");
		return new GridReport(new Report() {
		}) {
			{
				sheets = new Sheet[] { new Sheet("", page, grid) };
			}
		};
	}

	/** The pageable a printer job prints: every page of the report, on the report's paper and margins. */
	@Test
	public void thePageableHoldsEveryPageOnTheReportsPaper() {
		GridReport report = PrintHelper.prepare(fiveRows());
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
		PrintHelper.printBatch(new GridReport[] { PrintHelper.prepare(fiveRows()) }, "PDF");
	}
}
