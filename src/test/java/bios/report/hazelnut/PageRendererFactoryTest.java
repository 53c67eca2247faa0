/*
 * Renders the processed report, made once in process, as a page image and as a printed page, and
 * counts dark pixels in boxes to see where ink lands. The margin test changes page 0's properties
 * on that shared report in place. The last test pages a separately processed report by rows into a
 * printable.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import bios.report.core.model.core.IGrid;

import org.junit.BeforeClass;
import org.junit.Test;

/** The processed items report (ReportProcessorTest) drawn as page images and as printed pages, and paged for printing. */
public class PageRendererFactoryTest {

	/**
	 * Filled once before all tests and shared by them; its page settings can be changed by a test.
	 */
	private static GridReport report;

	@BeforeClass
	public static void process() throws Exception {
		report = ReportProcessorTest.processedReport("print");
	}

	// dark pixels of the image inside the box
	private static int inked(BufferedImage image, int x, int y, int w, int h) {
		// Counts pixels whose lowest (blue) byte is under 128, so dark text counts and a white
		// background does not.
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((image.getRGB(i, j) & 0xff) < 128)
					n++;
		return n;
	}

	@Test
	public void thePageImageHoldsTheCellTextsWhereTheCellsAre() {
		BufferedImage image = PageRendererFactory.create(report, 0, 1f, 0, 1);
		IGrid grid = report.getGrid(0);
		// x is column 1's width and top the summed heights of rows 1 to 3, so the box is row 4's
		// first cell, inset 2 pixels on each side.
		int x = grid.getCol(1).getColWidth(), top = 0;
		for (int r = 1; r < 4; r++)
			top += grid.getRow(r).getRowHeight();
		// "washer" in row 4, column 1; nothing right of the last column
		assertTrue(inked(image, 2, top + 2, x - 4, grid.getRow(4).getRowHeight() - 4) > 20);
		int width = x + grid.getCol(2).getColWidth();
		// From 2 pixels past the right edge of both columns to the image's right edge there must
		// be no ink.
		assertEquals(0, inked(image, width + 2, 0, image.getWidth() - width - 2, image.getHeight()));
	}

	@Test
	public void aPrintedPageHoldsTheGridInsideTheMargins() {
		report.getPage(0).setPropValue(7, "20");
		report.getPage(0).setPropValue(9, "15");
		report.getPage(0).setPropValue(10, "0");
		GridRenderer renderer = PageRendererFactory.createRenderer(report, 1, null, false);
		BufferedImage page = new BufferedImage(794, 1123, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		// A new image starts black; filling it with the graphics' initial white leaves only the
		// rendered grid as ink.
		g.fillRect(0, 0, 794, 1123);
		renderer.draw(g, 0, 0, 794, 1123);
		g.dispose();
		// The margins are turned into pixels at 96 dpi; above the top margin and left of the left
		// margin the page must stay blank.
		int left = CellDrawUtil.toPixels(report.getPage(0).getMargin(7), 96);
		int top = CellDrawUtil.toPixels(report.getPage(0).getMargin(9), 96);
		assertEquals(0, inked(page, 0, 0, 794, top) + inked(page, 0, 0, left, 1123));
		// Just inside the margins the grid's top-left corner must carry ink.
		assertTrue(inked(page, left, top, 300, 150) > 100);
		assertEquals(1, renderer.getPageCount());
	}

	@Test
	public void aPageableOfAReportPagedByRowsHasAPageForEachRowPage() throws Exception {
		GridReport paged = ReportProcessorTest.processedReport("pageable");
		paged.getPage(0).setPropValue(0, "1");
		paged.getPage(0).setPropValue(1, "2");
		for (int r = 1; r <= paged.getGrid(0).getRowCount(); r++)
			paged.getGrid(0).getRow(r).setPropValue(0, "3");
		// With every row ending a page, the pageable must offer three pages.
		assertEquals(3, new ReportPageable(new GridReport[] { paged }, null).getNumberOfPages());
	}
}
