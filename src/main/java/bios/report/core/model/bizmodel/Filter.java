/*
 * A named filter expression belonging to a view map, with the names of the parameters it uses.
 * toXML escapes the name, the expression and each parameter name with XMLHelper and places them
 * between fixed tag fragments in that order, with parameters in the order they were added.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A named condition of a table or SQL map: its expression and the names of the parameters it takes.
 */
public class Filter implements Saveable {

	private String name;

	private String exp;

	/**
	 * Raw list of parameter-name strings; toXML casts each element to String.
	 */
	private List params = new ArrayList();

	private BaseViewMap parent;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "" };

	public Filter(String name, String exp) {
		this.name = name;
		this.exp = exp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void addParam(String param) {
		params.add(param);
	}

	public List getParams() {
		return params;
	}

	/**
	 * Replaces the list itself, so later addParam calls add to the caller's list.
	 */
	public void setParams(List params) {
		this.params = params;
	}

	public BaseViewMap getParent() {
		return parent;
	}

	public void setParent(BaseViewMap parent) {
		this.parent = parent;
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(TAGS[0]);
		buf.append(XMLHelper.transXmlChar(name)).append(TAGS[1]);
		buf.append(XMLHelper.transXmlChar(exp)).append(TAGS[2]);
		for (int i = 0; i < params.size(); i++) {
			buf.append(TAGS[3]).append(XMLHelper.transXmlChar((String) params.get(i))).append(TAGS[4]);
		}
		buf.append(TAGS[5]);
		return buf.toString();
	}
}
