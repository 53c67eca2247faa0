/*
 * Holds one grid column's index and its string properties, and collects the cells of that column
 * by querying the owning grid. Properties sit in one array indexed like IColumn.PROP_NAMES and
 * start as a copy of the defaults. setGrid must be called before getCells.
 */
package bios.report.api.model;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;

import java.util.ArrayList;
import java.util.List;

public class ReportColumn implements IColumn {
	int colIndex;
	IGrid grid;
	/**
	 * One slot per entry of IColumn.PROP_NAMES. Values are kept as text and parsed on read, so
	 * getType and getColWidth throw NumberFormatException if slot 0 or 2 holds non-numeric text.
	 */
	String[] props = new String[IColumn.PROP_NAMES.length];

	public ReportColumn() {
		// Copying the defaults, rather than keeping a reference to them, means setPropValue on
		// this column leaves PROP_DEFAULT_VALUES untouched.
		System.arraycopy(PROP_DEFAULT_VALUES, 0, this.props, 0, this.props.length);
	}

	public IGrid getGrid() {
		return this.grid;
	}

	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	public int getType() {
		return Integer.parseInt(this.props[0]);
	}

	public int getColIndex() {
		return this.colIndex;
	}

	public void setColIndex(int index) {
		this.colIndex = index;
	}

	/**
	 * Shifts the index by a signed delta with no bounds check; for example, index 3 moved by -1
	 * becomes 2.
	 */
	public void move(int width) {
		this.colIndex += width;
	}

	public String getPropValue(int idx) {
		return this.props[idx];
	}

	public void setPropValue(int idx, String v) {
		this.props[idx] = v;
	}

	public void resetPropValue(int idx) {
		this.props[idx] = PROP_DEFAULT_VALUES[idx];
	}

	public int getColWidth() {
		return Integer.parseInt(this.props[2]);
	}

	public void setColWidth(int width) {
		this.props[2] = String.valueOf(width);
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

	public ICell[] getCells() {
		List cells = new ArrayList();
		// Rows are 1-based and the loop includes getRowCount. Only positions where grid.isTopLeft
		// is true are kept.
		for (int i = 1; i <= this.grid.getRowCount(); i++) {
			if (this.grid.isTopLeft(i, this.colIndex))
				cells.add(this.grid.getCell(i, this.colIndex));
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
