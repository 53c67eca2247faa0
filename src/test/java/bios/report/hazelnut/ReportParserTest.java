/*
 * Covers two parsing paths. Loading a report file whose sheet element is empty ends in a
 * RuntimeException caused by a NullPointerException. ExportConfig takes its values from an export
 * element's attributes, reading pdfPermissions as an int.
 */
package bios.report.hazelnut;

import static org.junit.Assert.*;

import bios.report.core.model.core.ExportConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ReportParserTest {

	@Test
	public void engineLoadOfAReportFileEndsOnTheMissingSheets() throws Exception {
		File f = File.createTempFile("report", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write("<report><sheets><sheet/></sheets></report>".getBytes());
		out.close();
		try {
			new GridReport(f.getPath());
			fail();
		} catch (RuntimeException e) {
			// The cause is checked so that a failure for any other reason, earlier in loading,
			// does not pass the test.
			assertTrue(e.getCause() instanceof NullPointerException);
		}
	}

	@Test
	public void attributesAreSetThroughTheSettersOfTheirName() {
		ExportConfig c = new ExportConfig("<export excelPsd=\"pw\" pdfPermissions=\"3\" docRowHeight=\"true\"/>");
		assertEquals("pw", c.getExcelPsd());
		assertEquals(3, c.getPdfPermissions());
		// the text of a true value is a hidden string, so "true" reads as false
		assertFalse(c.isDocRowHeight());
	}
}
