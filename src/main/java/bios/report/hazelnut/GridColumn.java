/*
 * Keeps a runtime grid column's properties as strings indexed like PROP_NAMES, filled first from
 * PROP_DEFAULT_VALUES, together with its grid and column index. Type and width are read through
 * getPropValue at slots 0 and 2 and parsed as ints, while getCells asks the grid for this column's
 * cells. The grid must be set before getCells is called.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;

import java.util.ArrayList;
import java.util.List;

/** A column of the engine's runtime grid (the counterpart of GridRow). */
public class GridColumn extends AbstractPropSource implements IColumn {

	private static final long serialVersionUID = 3022L;

	private String[] props = new String[PROP_NAMES.length];
	private IGrid grid;
	private int colIndex;

	public GridColumn() {
		System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
	}

	@Override
	public IGrid getGrid() {
		return grid;
	}

	@Override
	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	@Override
	public int getType() {
		return Integer.parseInt(getPropValue(0));
	}

	@Override
	public String[] getProps() {
		return props;
	}

	@Override
	public String[] getPropNames() {
		return PROP_NAMES;
	}

	@Override
	public void setPropValue(int index, String value) {
		props[index] = value;
	}

	@Override
	public void resetPropValue(int index) {
		props[index] = PROP_DEFAULT_VALUES[index];
	}

	@Override
	public int getColIndex() {
		return colIndex;
	}

	@Override
	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	@Override
	public void move(int offset) {
		colIndex += offset;
	}

	@Override
	public int getColWidth() {
		return Integer.parseInt(getPropValue(2));
	}

	@Override
	public ICell[] getCells() {
		List cells = new ArrayList();
		// Rows run from 1 through getRowCount inclusive, and only top-left positions are taken, so
		// a merged cell appears once.
		for (int i = 1; i <= grid.getRowCount(); i++) {
			if (grid.isTopLeft(i, colIndex))
				cells.add(grid.getCell(i, colIndex));
		}
		return (ICell[]) cells.toArray(new ICell[cells.size()]);
	}

	@Override
	public Object clone() {
		try {
			GridColumn c = (GridColumn) super.clone();
			// The props array is copied so that property edits on the clone do not reach this
			// column.
			c.props = (String[]) props.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new FormulaException(e.getMessage(), e);
		}
	}
}
