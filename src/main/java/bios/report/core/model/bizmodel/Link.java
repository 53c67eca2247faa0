/*
 * A join between two field maps; the tables are reached through each field's parent view map.
 * toXML and toString write each side as table name then field name, using empty text where a field
 * or its parent is missing.
 */
package bios.report.core.model.bizmodel;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

/**
 * A join between a field of one table map and a field of another, with its join type.
 */
public class Link implements Saveable {

	private FieldMap leftField;

	private FieldMap rightField;

	private String joinType;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "" };

	public Link(FieldMap leftField, FieldMap rightField, String joinType) {
		this.leftField = leftField;
		this.rightField = rightField;
		this.joinType = joinType;
	}

	public FieldMap getLeftField() {
		return leftField;
	}

	public void setLeftField(FieldMap leftField) {
		this.leftField = leftField;
	}

	public FieldMap getRightField() {
		return rightField;
	}

	public void setRightField(FieldMap rightField) {
		this.rightField = rightField;
	}

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	/**
	 * Null when the left field is null; otherwise the field's parent, which may itself be null.
	 */
	public BaseViewMap getLeftTable() {
		return leftField == null ? null : leftField.getParent();
	}

	public BaseViewMap getRightTable() {
		return rightField == null ? null : rightField.getParent();
	}

	/**
	 * The parent must be a TableMap here; any other BaseViewMap fails the cast.
	 */
	private static String tableName(FieldMap field) {
		return field == null || field.getParent() == null ? "" : ((TableMap) field.getParent()).getName();
	}

	private static String fieldName(FieldMap field) {
		return field == null ? "" : field.getName();
	}

	public String toXML() {
		StringBuffer buf = new StringBuffer(TAGS[0]);
		buf.append(XMLHelper.transXmlChar(tableName(leftField))).append(TAGS[1]);
		buf.append(XMLHelper.transXmlChar(fieldName(leftField))).append(TAGS[2]);
		buf.append(XMLHelper.transXmlChar(tableName(rightField))).append(TAGS[3]);
		buf.append(XMLHelper.transXmlChar(fieldName(rightField))).append(TAGS[4]);
		buf.append(XMLHelper.transXmlChar(joinType)).append(TAGS[5]).append(TAGS[6]);
		return buf.toString();
	}

	@Override
	public String toString() {
		// Example: left field staff.id, right field dept.id and join type inner give "staff.id
		// inner dept.id".
		return tableName(leftField) + "." + fieldName(leftField) + " " + joinType + " "
				+ tableName(rightField) + "." + fieldName(rightField);
	}
}
