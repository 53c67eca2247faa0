/*
 * Tests ReportTemplet and its grid model. build() makes a 3-row, 2-column templet with two cell
 * values, one data set and one parameter. A TempletReport over its parts is navigated, the text
 * from toXml is checked, and saving and loading are shown to fail. Other tests check that spans
 * cover cells and that row, column and page settings yield the expected sizes.
 */
package bios.report.api.model;

import static org.junit.Assert.*;

import bios.report.core.model.Sheet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class ReportTempletTest {

	private ReportTemplet build() {
		ReportTemplet t = new ReportTemplet(3, 2);
		((ReportCell) t.getGrid().getCell(1, 1)).setValue("total");
		((ReportCell) t.getGrid().getCell(3, 2)).setValue("=SUM(B1:B2)");
		t.addDataSet(new DataSet("orders", "", "main", "", "select * from orders", 0, 0, new java.util.ArrayList()));
		t.addParameter(new Parameter("year", "17", "", "2024", "the year"));
		return t;
	}

	@Test
	public void builtReportIsNavigatedAndWritten() {
		ReportTemplet t = build();
		// The report is built from the templet's own fields, which is why getGrid(0) is the very
		// same grid object.
		TempletReport rpt = new TempletReport(t, 0, "r", t.dataSets, t.parameters, t.variables, t.sheets, t.paramForm);

		Sheet sheet = rpt.getSheet(0);
		assertSame(sheet, rpt.getSheet(sheet.getId()));
		assertSame(t.getGrid(), rpt.getGrid(0));
		assertEquals(3, rpt.getGrid(0).getRowCount());
		assertEquals(2, rpt.getGrid(0).getColCount());
		assertEquals("total", rpt.getCell(0, 1, 1).getValue());
		// Ids are the column letter and then the row, both 1-based: row 3, column 2 gives "B3".
		assertEquals("B3", rpt.getCell(0, 3, 2).getExcelId());
		assertEquals(2, rpt.getRow(0, 2).getRowIndex());
		assertEquals(2, rpt.getColumn(0, 2).getColIndex());
		assertEquals(2, rpt.getRow(0, 3).getCells().length);
		assertEquals("main", t.getDataSet("orders").getDataSource());
		assertEquals("2024", ((Parameter) rpt.getParameters().getChild("year")).getDefaultVal());

		// the tags are hidden strings, so the text holds the values without markup
		String xml = t.toXml();
		assertTrue(xml.contains("total"));
		assertTrue(xml.contains("=SUM(B1:B2)"));
		assertTrue(xml.contains("select * from orders"));
		assertTrue(xml.contains("2024"));
		assertFalse(xml.contains("<"));
	}

	@Test
	public void saveEndsOnTheHiddenEncodingName() throws Exception {
		try {
			build().save(new ByteArrayOutputStream());
			fail();
		} catch (UnsupportedEncodingException expected) {
		}
	}

	@Test
	public void loadingTheWrittenTextEndsInTheParser() {
		try {
			// The written text cannot be parsed, and the parser's error arrives as the cause of a
			// RuntimeException.
			new ReportTemplet(new ByteArrayInputStream(build().toXml().getBytes()));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
		}
	}

	@Test
	public void loadingWellFormedXmlFindsNoTagAndEndsOnTheMissingSheets() {
		try {
			// This input parses but yields no sheets, so loading ends in a NullPointerException
			// wrapped as the cause.
			new ReportTemplet(new ByteArrayInputStream("<report><sheets/></report>".getBytes()));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
	}

	@Test
	public void spanningCellCoversItsPositions() {
		ReportGrid g = new ReportGrid(3, 3, true);
		ReportCell c = new ReportCell();
		c.setRowSpan(2);
		c.setColSpan(2);
		g.setCell(2, 2, c);
		// A 2x2 span at (2,2) covers (2,2), (2,3), (3,2) and (3,3): every covered position returns
		// the same cell, but only (2,2) counts as top-left.
		assertSame(c, g.getCell(3, 3));
		assertTrue(g.isTopLeft(2, 2));
		assertFalse(g.isTopLeft(3, 3));
		// Row 3's covered positions are left out of its cells, leaving only (3,1).
		assertEquals(1, g.getRow(3).getCells().length);
		// The span's height is the sum of the heights of the rows it covers.
		assertEquals(c.getHeight(), g.getRow(2).getRowHeight() + g.getRow(3).getRowHeight());
	}

	@Test
	public void editedRowsColumnsAndPageGiveTheSizes() {
		ReportTemplet t = new ReportTemplet(2, 3);
		((ReportColumn) t.getGrid().getCol(1)).setColWidth(40);
		((ReportColumn) t.getGrid().getCol(2)).setColWidth(60);
		((ReportColumn) t.getGrid().getCol(3)).setColWidth(5);
		((ReportRow) t.getGrid().getRow(2)).setRowHeight(30);
		ReportCell wide = new ReportCell();
		wide.setColSpan(2);
		t.getGrid().setCell(1, 1, wide);
		// The span covers columns of 40 and 60, so it is 100 wide; the grid adds the third column,
		// 40+60+5=105.
		assertEquals(100, wide.getWidth());
		assertEquals(105, t.getGrid().getWidth());
		assertEquals(t.getGrid().getRow(1).getRowHeight() + 30, t.getGrid().getHeight());

		ReportPage page = new ReportPage();
		page.setPropValue(4, "200");
		page.setPropValue(5, "100");
		t.setPage(page);
		// With property 4 at "200" and property 5 at "100", the width reads 100 and the height
		// reads 200.
		assertEquals(100, t.getPage().getWidth(), 0);
		assertEquals(200, t.getPage().getHeight(), 0);
		page.setPropValue(6, "1");
		// Once property 6 is "1", the width reads 200, the value of property 4.
		assertEquals(200, t.getPage().getWidth(), 0);
	}
}
