/*
 * Holds the text of a page header and footer plus one font, read from an XML text and written back
 * to one. The constructor parses the text once and reads each child element by its tag from TAGS.
 * toXML writes the same fields back in the same order, so TAGS indexes 1 to 9 must stay matched
 * between the two. An element that is absent keeps the field's default.
 */
package bios.report.core.model.core;

import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.LogUtil;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Page header and footer (page property 17): left, center and right text of each, and their font. A text that
 * cannot be read leaves the defaults, with a warning, as the cell layers do.
 */
public class PageHeader {

	/**
	 * These defaults stay when the XML is empty, cannot be read or lacks an element; fontSize
	 * starts at 10.
	 */
	private String headerLeft = "", headerCenter = "", headerRight = "";
	private String footerLeft = "", footerCenter = "", footerRight = "";
	private String fontName = "";
	private int fontSize = 10;
	private String fontColor = "";

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "", "" };

	/** the warning for a text that cannot be read: a hidden string */
	private static final String READ_WARNING = "";

	public PageHeader(String xml) {
		// A null or blank text skips parsing, so every field keeps its default and no warning is
		// logged.
		if (xml == null || xml.trim().length() == 0)
			return;
		// Fields are assigned one by one, so when a later step throws, the fields read before it
		// keep their new values and the rest keep their defaults.
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			headerLeft = read(root, TAGS[1], headerLeft);
			headerCenter = read(root, TAGS[2], headerCenter);
			headerRight = read(root, TAGS[3], headerRight);
			footerLeft = read(root, TAGS[4], footerLeft);
			footerCenter = read(root, TAGS[5], footerCenter);
			footerRight = read(root, TAGS[6], footerRight);
			fontName = read(root, TAGS[7], fontName);
			// The size is read as text with an empty default, so a missing element leaves fontSize
			// at 10. A non-numeric size throws NumberFormatException, which the catch below turns
			// into the warning, and fontColor is then left unread.
			String size = read(root, TAGS[8], "");
			if (size.length() > 0)
				fontSize = Integer.parseInt(size);
			fontColor = read(root, TAGS[9], fontColor);
		} catch (Exception e) {
			LogUtil.logWarning(READ_WARNING, true);
		}
	}

	/**
	 * Returns the text of the child element found by tag, or dflt when no such child exists.
	 */
	private static String read(Element root, String tag, String dflt) {
		Element e = XMLHelper.getChildByName(root, tag);
		return e == null ? dflt : XMLHelper.getNodeText(e);
	}

	/**
	 * True when any of the three header texts has length above zero; for example, only a right
	 * text of "1" gives 0 + 0 + 1 > 0.
	 */
	public boolean hasHeader() {
		return headerLeft.length() + headerCenter.length() + headerRight.length() > 0;
	}

	public boolean hasFooter() {
		return footerLeft.length() + footerCenter.length() + footerRight.length() > 0;
	}

	/**
	 * Writes the nine values in constructor order, each one escaped by transXmlChar between two
	 * copies of its tag, and the whole between two copies of TAGS[0]. fontSize is written as
	 * decimal text, so it reads back through Integer.parseInt.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer(TAGS[0]);
		String[] values = { headerLeft, headerCenter, headerRight, footerLeft, footerCenter, footerRight, fontName,
				String.valueOf(fontSize), fontColor };
		for (int i = 0; i < values.length; i++)
			sb.append(TAGS[i + 1]).append(XMLHelper.transXmlChar(values[i])).append(TAGS[i + 1]);
		return sb.append(TAGS[0]).toString();
	}

	public String getHeaderLeft() { return headerLeft; }
	public void setHeaderLeft(String s) { headerLeft = s; }
	public String getHeaderCenter() { return headerCenter; }
	public void setHeaderCenter(String s) { headerCenter = s; }
	public String getHeaderRight() { return headerRight; }
	public void setHeaderRight(String s) { headerRight = s; }
	public String getFooterLeft() { return footerLeft; }
	public void setFooterLeft(String s) { footerLeft = s; }
	public String getFooterCenter() { return footerCenter; }
	public void setFooterCenter(String s) { footerCenter = s; }
	public String getFooterRight() { return footerRight; }
	public void setFooterRight(String s) { footerRight = s; }
	public String getFontName() { return fontName; }
	public void setFontName(String s) { fontName = s; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int size) { fontSize = size; }
	public String getFontColor() { return fontColor; }
	public void setFontColor(String s) { fontColor = s; }
}
