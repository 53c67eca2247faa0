package bios.report.hazelnut;

import bios.report.core.model.Report;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads a report file: parses the stream to a DOM and hands the root to the reader of its version,
 * ReportXmlParser for the current one and SheetXmlReader for the older one.
 */
public class ReportParser {

	/** the version attribute: a hidden string, so empty */
	private static final String VERSION_ATTR = "";

	private ReportXmlParser current;

	private SheetXmlReader older;

	public ReportParser(InputStream in, ModelFactory factory) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
		if (Report.VERSION.equals(root.getAttribute(VERSION_ATTR)))
			current = new ReportXmlParser(root, factory);
		else
			older = new SheetXmlReader(root, factory);
	}

	public ReportBundle readBundle() {
		return current != null ? current.readReport() : older.readReport();
	}

	public SheetCollection readSheets() {
		return current != null ? current.readSheets() : older.readSheets();
	}

	public SheetCollection readBody() {
		return readSheets();
	}
}
