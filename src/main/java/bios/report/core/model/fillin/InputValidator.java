/*
 * Holds the checks on a fill-in cell's input and moves them between an XML text and the object.
 * The constructor parses the text and reads five child elements by the tags at TAGS[1] to TAGS[5];
 * a missing one gives empty text. toXML writes them back in the same order, each closed by
 * TAGS[6], inside TAGS[0]. isNull tells whether any check is set at all.
 */
package bios.report.core.model.fillin;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The checks of a fill-in cell: a value is required (with its tip), an expression the value must meet
 * (with its tip) and a script check.
 */
public class InputValidator implements Saveable, Serializable {

	private static final long serialVersionUID = 1011L;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "" };

	private boolean canNotBeNull;

	private String nullTip = "";

	private String expValidator = "";

	private String expTip = "";

	private String jsValidator = "";

	public InputValidator(String xml) {
		// A null or blank text keeps the defaults: not required and every text empty.
		if (xml == null || xml.trim().length() == 0)
			return;
		// A text that fails to parse is dropped without logging; fields read before the failure
		// keep those values.
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			// Boolean.valueOf gives true only for "true", ignoring case, so a missing or any other
			// value means not required.
			canNotBeNull = Boolean.valueOf(text(root, TAGS[1])).booleanValue();
			nullTip = text(root, TAGS[2]);
			expValidator = text(root, TAGS[3]);
			expTip = text(root, TAGS[4]);
			jsValidator = text(root, TAGS[5]);
		} catch (Exception ex) {
		}
	}

	private static String text(Element root, String tag) {
		Element e = XMLHelper.getChildByName(root, tag);
		return e == null ? "" : XMLHelper.getNodeText(e);
	}

	/** @return whether no check is set */
	public boolean isNull() {
		// The tips do not count, so a validator with only nullTip or expTip set is still null.
		// Texts made only of spaces count as empty through trim.
		return !canNotBeNull && expValidator.trim().length() == 0 && jsValidator.trim().length() == 0;
	}

	public boolean canNotBeNull() {
		return canNotBeNull;
	}

	public void setCanNotBeNull(boolean canNotBeNull) {
		this.canNotBeNull = canNotBeNull;
	}

	public String getNullTip() {
		return nullTip;
	}

	public void setNullTip(String nullTip) {
		this.nullTip = nullTip;
	}

	public String getExpValidator() {
		return expValidator;
	}

	public void setExpValidator(String expValidator) {
		this.expValidator = expValidator;
	}

	public String getExpTip() {
		return expTip;
	}

	public void setExpTip(String expTip) {
		this.expTip = expTip;
	}

	public String getJsValidator() {
		return jsValidator;
	}

	public void setJsValidator(String jsValidator) {
		this.jsValidator = jsValidator;
	}

	public String toXML() {
		StringBuffer xml = new StringBuffer(TAGS[0]);
		// canNotBeNull is written as the text true or false, which is what the constructor's
		// Boolean.valueOf reads back.
		xml.append(TAGS[1]).append(canNotBeNull).append(TAGS[6]);
		xml.append(TAGS[2]).append(XMLHelper.transXmlChar(nullTip)).append(TAGS[6]);
		xml.append(TAGS[3]).append(XMLHelper.transXmlChar(expValidator)).append(TAGS[6]);
		xml.append(TAGS[4]).append(XMLHelper.transXmlChar(expTip)).append(TAGS[6]);
		xml.append(TAGS[5]).append(XMLHelper.transXmlChar(jsValidator)).append(TAGS[6]);
		xml.append(TAGS[0]);
		return xml.toString();
	}
}
