package bios.report.core.model.fillin;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;

import java.io.Serializable;

/**
 * A column of a fill-in table bound to the cell (or cell list, or formula) whose value it receives,
 * and whether it is part of the key that finds the row.
 */
public class FillinField implements Saveable, Serializable {

	private static final long serialVersionUID = 1008L;

	private String dbField;

	private String cell;

	private boolean key;

	/** the cells of a cell list, one per row written */
	private String[] cellItems;

	/** the cells a formula cell refers to */
	private String[] refCells;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "" };

	public FillinField(String dbField, String cell, boolean isKey) {
		this.dbField = dbField;
		this.cell = cell;
		this.key = isKey;
	}

	public String getDbField() {
		return dbField;
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = cell;
	}

	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public String[] getCellItems() {
		return cellItems;
	}

	public void setCellItems(String[] cellItems) {
		this.cellItems = cellItems;
	}

	public String[] getRefCells() {
		return refCells;
	}

	public void setRefCells(String[] refCells) {
		this.refCells = refCells;
	}

	public String toXML() {
		return TAGS[0] + XMLHelper.transXmlChar(dbField) + TAGS[1] + XMLHelper.transXmlChar(cell) + TAGS[2] + key
				+ TAGS[3];
	}

	@Override
	public String toString() {
		return dbField;
	}
}
