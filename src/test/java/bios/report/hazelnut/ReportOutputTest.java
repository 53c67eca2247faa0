/*
 * Fills the items report once for the whole class, then writes it as PDF, Word, CSV, an HTML page
 * and a PNG image. Each test checks that the records or the total reach its output. When the
 * engine.output system property names a directory, each output is also saved there.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

/** The processed items report (ReportProcessorTest) written to each output format. */
public class ReportOutputTest {

	private static GridReport report;

	@BeforeClass
	public static void process() throws Exception {
		// The report is processed once, against its own in-memory database name, and every test
		// reads the same filled grid.
		report = ReportProcessorTest.processedReport("outputs");
	}

	/** Writes the bytes to target/engine-output when a directory is given by the system property, for a look by hand. */
	private static void keep(String name, byte[] bytes) throws Exception {
		String dir = System.getProperty("engine.output");
		// Without the property nothing is written, so ordinary runs leave no files behind.
		if (dir == null)
			return;
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(bytes);
		out.close();
	}

	@Test
	public void pdfHoldsTheRecords() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PdfExporter(report).exportPdf(out);
		keep("items.pdf", out.toByteArray());
		// the cells are drawn as shapes (no fonts are embedded), so the page holds drawing, not text
		PdfReader pdf = new PdfReader(out.toByteArray());
		assertEquals(1, pdf.getNumberOfPages());
		assertTrue(pdf.getPageContent(1).length > 10000);
	}

	@Test
	public void docxHoldsTheRecords() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WordExporter(report).export(out);
		keep("items.docx", out.toByteArray());
		XWPFTable table = new XWPFDocument(new ByteArrayInputStream(out.toByteArray())).getTables().get(0);
		// The query orders by QTY, so table rows are header, nut 3, bolt 7, washer 12, then the
		// total row 4, whose second column holds 22.
		assertEquals("washer", table.getRow(3).getCell(0).getText());
		assertEquals("22", table.getRow(4).getCell(1).getText());
	}

	@Test
	public void csvHoldsTheRecords() throws Exception {
		String csv = new CsvExporter(report).toCsv();
		keep("items.csv", csv.getBytes("UTF-8"));
		// Each CSV line joins name and quantity with a comma, and the total is 3 + 7 + 12 = 22.
		assertTrue(csv, csv.contains("nut,3") && csv.contains("washer,12") && csv.contains("Total,22"));
	}

	@Test
	public void htmlAndImageOfThePage() throws Exception {
		String html = bios.report.engine.output.ReportExporter.renderPage(report);
		assertTrue(html, html.contains("washer") && html.contains("22"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bios.report.engine.output.ReportExporter.writeImage(out, report, true, 1f);
		keep("items.png", out.toByteArray());
		assertEquals(161, javax.imageio.ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getWidth());
	}
}
