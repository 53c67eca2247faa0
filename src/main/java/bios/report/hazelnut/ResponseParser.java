package bios.report.hazelnut;

import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads the start of a web-service answer and tells whether it is a fault, and its text. */
public class ResponseParser {

	/** the fault element and its text elements: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "" };

	private Element fault;

	public void load(InputStream in) {
		fault = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			NodeList all = root.getElementsByTagNameNS("*", TAGS[0]);
			if (all.getLength() > 0)
				fault = (Element) all.item(0);
		} catch (Exception e) {
			// not a whole document: no fault
		}
	}

	/** whether the answer is a fault */
	public boolean isComplete() {
		return fault != null;
	}

	/** the fault's code and text */
	public String describe() {
		if (fault == null)
			return "";
		return text(TAGS[1]) + text(TAGS[2]);
	}

	private String text(String tag) {
		NodeList list = fault.getElementsByTagNameNS("*", tag);
		Node n = list.getLength() > 0 ? list.item(0) : null;
		return n == null ? "" : n.getTextContent();
	}
}
