/*
 * Stores a grid row as a string array indexed by property. Index 0 holds the row type and index 2
 * holds the height, and both are parsed as integers. The row knows its grid and index, and finds
 * its cells by asking the grid for every column. It also copies some row properties down to those
 * cells.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

public class ReportRow extends ValidationCounter implements IRow {
    int rowIndex;
    IGrid grid;
    private String[] props;
    public static final String[] DEFAULT_PROPS;

    static {
        // Copied once when the class loads, so this array starts with the same values as
        // `PROP_DEFAULT_VALUES` but is a separate array.
        DEFAULT_PROPS = new String[PROP_DEFAULT_VALUES.length];
        System.arraycopy(PROP_DEFAULT_VALUES, 0, DEFAULT_PROPS, 0, DEFAULT_PROPS.length);
    }

    /**
     * Allocates one slot per property name and fills it from one of the two default arrays. Both
     * arrays need at least `PROP_NAMES.length` entries or `arraycopy` throws.
     */
    public ReportRow(boolean useDefaults) {
        this.props = new String[PROP_NAMES.length];
        if (useDefaults) {
            System.arraycopy(DEFAULT_PROPS, 0, this.props, 0, this.props.length);
            if (ReportModel.branchState == 0) {
                return;
            }
        }

        System.arraycopy(PROP_DEFAULT_VALUES, 0, this.props, 0, this.props.length);
    }

    public ReportRow() {
        this(true);
    }

    @Override
    public IGrid getGrid() {
        return this.grid;
    }

    @Override
    public int getType() {
        // Throws `NumberFormatException` if the stored type is null or not an integer string. The
        // same applies to the height in `getRowHeight`.
        return Integer.parseInt(this.props[0]);
    }

    @Override
    public void setGrid(IGrid grid) {
        this.grid = grid;
    }

    @Override
    public String getPropValue(int index) {
        return this.props[index];
    }

    @Override
    public void resetPropValue(int index) {
        this.props[index] = PROP_DEFAULT_VALUES[index];
    }

    @Override
    public void setPropValue(int index, String value) {
        this.props[index] = value;
    }

    @Override
    public int getRowIndex() {
        return this.rowIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public void move(int offset) {
        this.rowIndex += offset;
    }

    @Override
    public int getRowHeight() {
        return Integer.parseInt(this.props[2]);
    }

    @Override
    public String[] getPropNames() {
        return PROP_NAMES;
    }

    @Override
    public String[] getProps() {
        return this.props;
    }

    /**
     * Stores the caller's array itself, and `getProps` returns the held array, so changes through
     * either reference show up in the row.
     */
    public void setProps(String[] props) {
        this.props = props;
    }

    public void setExpressions(String[] props) {
        setProps(props);
    }

    public void setRowHeight(int height) {
        this.props[2] = String.valueOf(height);
    }

    @Override
    public ICell[] getCells() {
        int branchState = ReportModel.branchState;
        List cells = new ArrayList();

        // Columns are numbered from 1 to `getColCount()` inclusive. Only positions the grid
        // reports as top-left are added, so for a cell spanning several columns only the position
        // for which `isTopLeft` reports true contributes it. The grid must be set first or this
        // throws.
        for(int column = 1; column <= this.grid.getColCount(); ++column) {
            try {
                if (this.grid.isTopLeft(this.rowIndex, column)) {
                    cells.add(this.grid.getCell(this.rowIndex, column));
                }
            } catch (RuntimeException e) {
                throw e;
            }

            if (branchState != 0) {
                break;
            }
        }

        return (ICell[])((ICell[])cells.toArray(new ICell[cells.size()]));
    }

    // Row property 3 is copied to cell property 14, row property 5 to cell property 16.
    protected void applyCellProp(int prop, String value) {
        int branchState = ReportModel.branchState;
        // Cells are fetched fresh from the grid on each call. Properties other than 3 and 5 change
        // nothing.
        ICell[] cells = this.getCells();
        if (prop == 3) {
            for(int index = 0; index < cells.length; ++index) {
                cells[index].setPropValue(14, value);
                if (branchState != 0) {
                    break;
                }
            }

            if (branchState == 0) {
                return;
            }
        }

        if (prop != 5) {
            return;
        }

        for(int index = 0; index < cells.length; ++index) {
            cells[index].setPropValue(16, value);
            if (branchState != 0) {
                break;
            }
        }
    }

    @Override
    public Object clone() {
        // The props array is copied, so editing the clone's properties leaves the original alone.
        // The grid and row index are copied as they are.
        try {
            ReportRow copy = (ReportRow)super.clone();
            copy.props = new String[this.props.length];
            System.arraycopy(this.props, 0, copy.props, 0, this.props.length);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
