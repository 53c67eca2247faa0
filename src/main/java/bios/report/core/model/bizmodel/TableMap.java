package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.sql.Connection;

/**
 * A database table in a business model: its name, the alias the report knows it by, the variable
 * it may be bound to, and its fields, calculated fields and filters.
 */
public class TableMap extends BaseViewMap implements Saveable {

	private String name;

	private String alias;

	private String variableName;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "", "", "" };

	public TableMap() {
	}

	public TableMap(String name, String alias) {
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

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/** @return the alias, or the table name where no alias is given */
	public String getViewName() {
		return (alias == null || alias.length() == 0) ? name : alias;
	}

	/** Reads the table's columns from the database and makes them the field maps, keeping known ones. */
	public void initDbFields(Connection con) {
		replaceFieldMaps(DbUtil.getTableFields(name, con));
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(TAGS[0]);
		buf.append(XMLHelper.transXmlChar(name)).append(TAGS[1]);
		buf.append(XMLHelper.transXmlChar(alias)).append(TAGS[2]);
		if (variableName != null) {
			buf.append(TAGS[3]).append(XMLHelper.transXmlChar(variableName)).append(TAGS[2]);
		}
		buf.append(TAGS[4]);
		for (int i = 0; i < fieldMaps.size(); i++) {
			buf.append(((FieldMap) fieldMaps.get(i)).toXML());
		}
		buf.append(TAGS[5]).append(TAGS[6]);
		for (int i = 0; i < calcFields.size(); i++) {
			buf.append(((CalcField) calcFields.get(i)).toXML());
		}
		buf.append(TAGS[7]).append(TAGS[8]);
		for (int i = 0; i < filters.size(); i++) {
			buf.append(((Filter) filters.get(i)).toXML());
		}
		buf.append(TAGS[9]).append(TAGS[10]);
		return buf.toString();
	}
}
