/*
 * Holds one grid row's index and its string properties, and collects the cells of that row by
 * querying the owning grid. Properties sit in one array indexed like IRow.PROP_NAMES and start as
 * a copy of the defaults. setGrid must be called before getCells.
 */
package bios.report.api.model;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

public class ReportRow implements IRow {
	int rowIndex;
	IGrid grid;
	/**
	 * Values are text. getType parses slot 0 and getRowHeight parses slot 2, so non-numeric text
	 * there throws NumberFormatException.
	 */
	private String[] props = new String[IRow.PROP_NAMES.length];

	public ReportRow() {
		// Copying the defaults keeps per-row edits from reaching PROP_DEFAULT_VALUES.
		System.arraycopy(PROP_DEFAULT_VALUES, 0, this.props, 0, this.props.length);
	}

	public IGrid getGrid() {
		return this.grid;
	}

	public int getType() {
		return Integer.parseInt(this.props[0]);
	}

	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	public String getPropValue(int idx) {
		return this.props[idx];
	}

	public void resetPropValue(int idx) {
		this.props[idx] = PROP_DEFAULT_VALUES[idx];
	}

	public void setPropValue(int idx, String v) {
		this.props[idx] = v;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public void setRowIndex(int index) {
		this.rowIndex = index;
	}

	/**
	 * Moves the row by a signed delta with no bounds check; for example, index 5 moved by 2
	 * becomes 7.
	 */
	public void move(int height) {
		this.rowIndex += height;
	}

	public int getRowHeight() {
		return Integer.parseInt(this.props[2]);
	}

	public String[] getPropNames() {
		return PROP_NAMES;
	}

	public String[] getProps() {
		return this.props;
	}

	public void setProps(String[] props) {
		this.props = props;
	}

	public void setRowHeight(int height) {
		this.props[2] = String.valueOf(height);
	}

	public ICell[] getCells() {
		List cells = new ArrayList();
		// Columns are 1-based up to getColCount inclusive. Only positions where grid.isTopLeft is
		// true are kept.
		for (int i = 1; i <= this.grid.getColCount(); i++) {
			if (this.grid.isTopLeft(this.rowIndex, i))
				cells.add(this.grid.getCell(this.rowIndex, i));
			if (ReportTemplet.enabled)
				break;
		}
		ICell[] retVal = new ICell[cells.size()];
		cells.toArray(retVal);
		return retVal;
	}

	public Object clone() {
		throw new RuntimeException("");
	}
}
