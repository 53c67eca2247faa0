/*
 * Builds a GridReport over an anonymous Report with one sheet, holding an in-memory grid and page
 * settings. It then creates the report's handlers to page it and export it. The paging test counts
 * pages, reads processed values and asks for a different number of rows per page. The CSV test
 * checks quoting.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.core.IGrid;

import org.junit.Test;

public class GridReportTest {

	/** A report of one sheet built in memory: five data rows, a total by formula, two rows per page. */
	private static GridReport report(final ReportGrid2 grid, final PageSettings page) {
		return new GridReport(new Report() {
		}) {
			{
				// The instance initializer runs after GridReport's constructor, so this sheet
				// replaces whatever sheets that constructor set.
				sheets = new Sheet[] { new Sheet("", page, grid) };
			}
		};
	}

	@Test
	public void pagesOfAProcessedGrid() {
		ReportGrid2 grid = new ReportGrid2(5, 2);
		for (int r = 1; r <= 5; r++) {
			// Every row gets type "3", which ends a page, and column 1 holds 10, 20, 30, 40, 50.
			grid.getRow(r).setPropValue(0, "3");
			grid.getCell(r, 1).setPropValue(0, String.valueOf(r * 10));
		}
		// sum(A1:A5) is 150 and @bonus is 1, so this cell computes 151.
		grid.getCell(1, 2).setPropValue(0, "=sum(A1:A5)+@bonus");
		PageSettings page = new PageSettings();
		page.setPropValue(0, "1");
		page.setPropValue(1, "2");
		GridReport report = report(grid, page);
		// Creating the context with the report sets it as the grid's context, as the next line
		// checks; bonus is set before createHandlers processes the formulas.
		ReportContext context = new ReportContext(report);
		context.setVariable("bonus", Integer.valueOf(1));
		assertEquals(context, grid.getContext());
		report.createHandlers();
		// Five rows at two a page make three pages; page 2 holds rows 3 and 4, so its first cell
		// is 30.
		assertEquals(3, report.getCountAt(0));
		IGrid second = report.getGridAt(0, 2);
		assertEquals(2, second.getRowCount());
		assertEquals(30, ValueUtil.toInt(second.getCell(1, 1).getValue()));
		assertEquals(151, ValueUtil.toInt(report.getGridAt(0, 1).getCell(1, 2).getValue()));
		// three rows a page, asked for by the caller
		assertEquals(2, report.getSpanCount(0, 3));
		assertEquals(2, report.getGridAt(0, 3, 2).getRowCount());
	}

	@Test
	public void csvQuotesTextThatHoldsALineBreak() {
		ReportGrid2 grid = new ReportGrid2(1, 2);
		grid.getCell(1, 1).setPropValue(0, "a\nb");
		grid.getCell(1, 2).setPropValue(0, "c");
		GridReport report = report(grid, new PageSettings());
		new ReportContext(report);
		report.createHandlers();
		// The first field holds a line break and is wrapped in double quotes, "c" is not, and
		// fields are joined by a comma.
		assertEquals("\"a\nb\",c", new CsvExporter(report).toCsv());
	}
}
