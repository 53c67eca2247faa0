package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a table or SQL map: its database name, the alias shown for it, whether it is offered,
 * and its value views (pairs of a stored value and the text shown for it).
 */
public class FieldMap implements Saveable {

	protected String name;

	protected String alias;

	protected boolean selected = true;

	/** value views: String[]{value, text} */
	protected List valuePairs = new ArrayList();

	protected BaseViewMap parent;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "" };

	public FieldMap() {
	}

	public FieldMap(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** @return the alias, or the field name where no alias is given */
	public String getViewName() {
		return (alias == null || alias.length() == 0) ? name : alias;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void addView(String[] view) {
		valuePairs.add(view);
	}

	public List getViewList() {
		return valuePairs;
	}

	public BaseViewMap getParent() {
		return parent;
	}

	public void setParent(BaseViewMap parent) {
		this.parent = parent;
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(TAGS[0]);
		buf.append(TAGS[1]).append(XMLHelper.transXmlChar(name)).append(TAGS[2]);
		buf.append(TAGS[3]).append(XMLHelper.transXmlChar(alias)).append(TAGS[2]);
		buf.append(TAGS[4]).append(selected).append(TAGS[2]);
		if (valuePairs.size() > 0) {
			buf.append(TAGS[5]);
			for (int k = 0; k < valuePairs.size(); k++) {
				String[] row = (String[]) valuePairs.get(k);
				buf.append(TAGS[6]).append(XMLHelper.transXmlChar(row[0])).append(TAGS[2])
						.append(XMLHelper.transXmlChar(row[1])).append(TAGS[7]);
			}
			buf.append(TAGS[8]);
		}
		buf.append(TAGS[7]);
		return buf.toString();
	}
}
