/*
 * A named report value with a default, a description, a flag for a calculated value and an
 * optional session parameter. It belongs to one docket collection and writes itself as XML.
 */
package bios.report.core.model.docket;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

/**
 * A report variable: a named value with a default, set while the report runs.
 */
public class Variable implements IRptParam, Saveable {

	private static final long serialVersionUID = 1L;

	private IDockets collection;

	private String name;

	private String defaultVal;

	private String value;

	private String desc;

	/**
	 * valueCalc and sessionOnly start false; value and sessionParam start null.
	 */
	private boolean valueCalc = false;

	private String sessionParam;

	private boolean sessionOnly = false;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "" };

	/**
	 * Starts with an empty name, default and description.
	 */
	public Variable() {
		this("", "", "");
	}

	public Variable(String name, String defaultVal, String desc) {
		this.name = name;
		this.defaultVal = defaultVal;
		this.desc = desc;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDefaultVal() {
		return defaultVal;
	}

	@Override
	public void setDefaultVal(String defaultVal) {
		this.defaultVal = defaultVal;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean isValueCalc() {
		return valueCalc;
	}

	@Override
	public void setValueCalc(boolean valueCalc) {
		this.valueCalc = valueCalc;
	}

	@Override
	public String getSessionParam() {
		return sessionParam;
	}

	@Override
	public void setSessionParam(String sessionParam) {
		this.sessionParam = sessionParam;
	}

	@Override
	public boolean isSessionOnly() {
		return sessionOnly;
	}

	@Override
	public void setSessionOnly(boolean sessionOnly) {
		this.sessionOnly = sessionOnly;
	}

	@Override
	public int getIdentifier() {
		// Identifier 2 marks a variable among the docket kinds.
		return 2;
	}

	@Override
	public IDockets getCollection() {
		return collection;
	}

	@Override
	public void setCollection(IDockets collection) {
		this.collection = collection;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * The runtime value is not written, only the design fields. The default, description and
	 * session parameter are escaped but the name is not, and TAGS[3] closes each of the four
	 * elements that follow the name.
	 */
	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		xml.append(TAGS[0]).append(name).append(TAGS[1]);
		xml.append(TAGS[2]).append(XMLHelper.transXmlChar(defaultVal)).append(TAGS[3]);
		xml.append(TAGS[4]).append(XMLHelper.transXmlChar(desc)).append(TAGS[3]);
		xml.append(TAGS[5]).append(valueCalc).append(TAGS[3]);
		// The session parameter is written only when it is set, and the sessionOnly marker only
		// together with it. A variable with sessionOnly true but no session parameter writes
		// neither.
		if (sessionParam != null) {
			xml.append(TAGS[6]).append(XMLHelper.transXmlChar(sessionParam)).append(TAGS[3]);
			if (sessionOnly)
				xml.append(TAGS[7]);
		}
		xml.append(TAGS[8]);
		return xml.toString();
	}
}
