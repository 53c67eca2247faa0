package bios.report.hazelnut;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class ReportReaderTest {

	/** the markup of a saved report is hidden (""), so reading it back ends in the parser's error */
	@Test
	public void readingASavedReportEndsInTheParserError() {
		ReportModel model = ReportReader.createModel(0, 3, 2);
		try {
			ReportReader.read(SheetStreams.toStream(model));
			fail("the parser accepted markup-less text");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
		}
	}
}
