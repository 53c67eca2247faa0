package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * A named SQL query in a business model: its text, the names of its parameters, and its fields and filters.
 */
public class SqlMap extends BaseViewMap implements Saveable {

	private String name;

	private String sql;

	private List params = new ArrayList();

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "", "", "", "", "" };

	public SqlMap() {
	}

	public SqlMap(String name, String sql) {
		this.name = name;
		this.sql = sql;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/** @return the SQL without leading and trailing blanks */
	public String getTrimSql() {
		return sql == null ? null : sql.trim();
	}

	public void addParam(String param) {
		params.add(param);
	}

	public List getParams() {
		return params;
	}

	public String getViewName() {
		return name;
	}

	/** Reads the columns the query returns and makes them the field maps, keeping known ones. */
	public void initDbFields(Connection con) {
		replaceFieldMaps(DbUtil.getSqlFields(getTrimSql(), con));
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(TAGS[0]);
		buf.append(XMLHelper.transXmlChar(name)).append(TAGS[1]);
		buf.append(TAGS[2]).append(XMLHelper.transXmlChar(sql)).append(TAGS[3]);
		buf.append(TAGS[4]);
		for (int i = 0; i < fieldMaps.size(); i++) {
			buf.append(((FieldMap) fieldMaps.get(i)).toXML());
		}
		buf.append(TAGS[5]).append(TAGS[6]);
		for (int i = 0; i < params.size(); i++) {
			buf.append(TAGS[7]).append(XMLHelper.transXmlChar((String) params.get(i))).append(TAGS[1]);
		}
		buf.append(TAGS[5]).append(TAGS[8]);
		for (int i = 0; i < filters.size(); i++) {
			buf.append(((Filter) filters.get(i)).toXML());
		}
		buf.append(TAGS[9]).append(TAGS[10]);
		return buf.toString();
	}
}
