/*
 * A query-form button holding its action number, its shown text and, for action 2 only, a custom
 * script, all written as XML.
 */
package bios.report.core.model.form;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;

/**
 * A button of the query form. Action 2 runs the custom script.
 */
public class ActionButton implements Saveable, Serializable {

	private static final long serialVersionUID = 1L;

	/** default button texts, by action: hidden strings, so empty */
	public static final String[] DEFAULT_TEXTS = { "", "", "" };

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "" };

	private int action;

	private String text;

	private String customAction;

	public ActionButton() {
		this(0);
	}

	/**
	 * The action indexes DEFAULT_TEXTS, so only 0, 1 and 2 are accepted here; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public ActionButton(int action) {
		this.action = action;
		this.text = DEFAULT_TEXTS[action];
	}

	public int getAction() {
		return action;
	}

	/**
	 * Unlike the constructor, this neither checks the range nor changes the text.
	 */
	public void setAction(int action) {
		this.action = action;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCustomAction() {
		return customAction;
	}

	public void setCustomAction(String customAction) {
		this.customAction = customAction;
	}

	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer(TAGS[0]);
		xml.append(action).append(TAGS[1]).append(XMLHelper.transXmlChar(text)).append(TAGS[2]);
		// The custom action is written only for action 2 and only when it is set. A script kept
		// after changing the action is left out of the output.
		if (action == 2 && customAction != null)
			xml.append(TAGS[3]).append(XMLHelper.transXmlChar(customAction)).append(TAGS[4]);
		xml.append(TAGS[0]);
		return xml.toString();
	}
}
