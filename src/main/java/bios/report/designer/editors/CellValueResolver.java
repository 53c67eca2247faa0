package bios.report.designer.editors;

import bios.report.hazelnut.CellStyle3;
import bios.report.hazelnut.GridCell;

/**
 * What the report grid shows in a cell, and the icon of each cell type.
 */
public class CellValueResolver {
	/** icon paths by cell type (hidden, so empty) */
	private static final String[] icons = new String[] { "", "", "", "", "", "", "", "" };

	/**
	 * Sets the formatter to the cell's size and returns what the cell shows: the text of a text cell (its
	 * view when it has no value), the picture of any other cell.
	 */
	public static Object resolve(GridCell cell, CellStyle3 formatter) {
		if (formatter != null) {
			formatter.setWidth(cell.getWidth());
			formatter.setHeight(cell.getHeight());
		}
		switch (cell.getType()) {
		case 0:
		case 2:
			String value = cell.getValue();
			return value == null || value.length() == 0 ? cell.getView() : value;
		default:
			return cell.getImage();
		}
	}

	/** @return the icon path of a cell or control type, "" for an unknown type */
	public static String iconFor(int type) {
		return type >= 0 && type < icons.length ? icons[type] : "";
	}

}
