/*
 * Designer grid column holding its index, its grid and a String array of properties that the typed
 * getters parse with Integer.parseInt, so a non-numeric type or width value throws
 * NumberFormatException.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the designer's grid. Property 0 is the column type, 2 the width.
 */
public class Column extends ValidationCounter implements IColumn {

	private static final long serialVersionUID = 1L;

	private int colIndex;

	private IGrid grid;

	/**
	 * Each column gets its own copy of the defaults, so setPropValue never alters
	 * PROP_DEFAULT_VALUES or another column.
	 */
	private String[] props = PROP_DEFAULT_VALUES.clone();

	public IGrid getGrid() {
		return grid;
	}

	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	public int getType() {
		return Integer.parseInt(props[0]);
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * Shifts the index with no bounds check: column 3 moved by -1 becomes column 2.
	 */
	public void move(int offset) {
		colIndex += offset;
	}

	public int getColWidth() {
		return Integer.parseInt(props[2]);
	}

	public void setColWidth(int width) {
		props[2] = String.valueOf(width);
	}

	public String getPropValue(int index) {
		return props[index];
	}

	public void setPropValue(int index, String value) {
		props[index] = value;
	}

	public void resetPropValue(int index) {
		props[index] = PROP_DEFAULT_VALUES[index];
	}

	public String[] getPropNames() {
		return PROP_NAMES;
	}

	public String[] getProps() {
		return props;
	}

	/**
	 * Stores the given array itself, so the caller's later writes to it show in this column.
	 */
	public void setProps(String[] props) {
		this.props = props;
	}

	public void setExpressions(String[] props) {
		setProps(props);
	}

	/** @return the top-left cells of this column */
	public ICell[] getCells() {
		List cells = new ArrayList();
		// Rows run from 1 to getRowCount inclusive, and grid must be set first.
		for (int row = 1; row <= grid.getRowCount(); row++) {
			if (grid.isTopLeft(row, colIndex))
				cells.add(grid.getCell(row, colIndex));
		}
		return (ICell[]) cells.toArray(new ICell[cells.size()]);
	}

	public Object clone() {
		try {
			Column copy = (Column) super.clone();
			// super.clone copies fields shallowly, so props is copied to keep the two columns'
			// properties apart; grid stays shared.
			copy.props = props.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
