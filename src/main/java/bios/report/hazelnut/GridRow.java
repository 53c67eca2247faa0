/*
 * Represents one row of a report grid as an array of string property values ordered like
 * PROP_NAMES and seeded from PROP_DEFAULT_VALUES. Typed getters parse those strings when called:
 * the type from index 0 and the height from index 2. The row also keeps a back reference to its
 * grid, which getCells uses to find the cells whose top-left corner lies in this row. It also
 * keeps its index, which move shifts and setRowIndex replaces, and a key fixed the first time an
 * index is assigned.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格行的实例类。
 * 
 * 
 */

public class GridRow extends AbstractPropSource implements IRow {
    private static final long serialVersionUID = 3010L;

    /**
     * Property values in PROP_NAMES order, stored as strings and parsed on demand by the typed
     * getters.
     */
    private String[] props = new String[PROP_NAMES.length];
    private IGrid grid;
    private int rowIndex;
    private String rowKey;

    // ~ Constructors
    // ...........................................................................................................

    /**
     * Constructs a TableRow and init its properties with default value.
     */
    public GridRow() {
        // Fills this row's array with the defaults so each new row starts from
        // PROP_DEFAULT_VALUES.
        System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
    }

    /**
     * 获得它所在的Grid。
     * 
     * @return 它所在的Grid。
     */
    @Override
    public IGrid getGrid() {
        return grid;
    }

    @Override
    public void setGrid(IGrid grid) {
        this.grid = grid;
    }

    /**
     * 返回该表格行实例所对应的表格行类型。
     * 
     * @return 该表格行实例所对应的表格行类型。
     */
    @Override
    public int getType() {
        // The type is stored at index 0 as a decimal string. A non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(props[0]);
    }

    /**
     * 重设指定属性的值为默认值。
     * 
     * @param index 所设置属性的索引，即该属性在属性名称数组中的索引值。
     */
    @Override
    public void resetPropValue(int index) {
        props[index] = PROP_DEFAULT_VALUES[index];
    }

    /**
     * 设置指定属性的值。
     * 
     * @param index 所设置属性的索引，即该属性在属性名称数组中的索引值。
     * @param value 该属性的新值。
     */
    @Override
    public void setPropValue(int index, String value) {
        props[index] = value;
    }

    /**
     * 返回当前表格行在报表主体部分的索引值。
     * 
     * @return 当前表格行在报表主体部分的索引值。
     */
    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * 设置当前表格行在报表主体部分的索引值，首次设置时同时生成该表格行的key。
     * 
     * @param rowIndex 当前表格行在报表主体部分的索引值。
     */
    @Override
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
        // 首次设置时生成表格行的key
        if (rowKey == null) {
            rowKey = keyPrefix + rowIndex;
        }
    }

    /**
     * 获得该表格的所有表格所在的表格单元实例数组。
     * 
     * @return 该行所有主格所在表格单元实例数组的引用。
     */
    @Override
    public ICell[] getCells() {
    	// Walks columns 1 to getColCount of the grid, which must be set first, and keeps only
    	// cells whose top-left corner is in this row, so cells covered by a merge are skipped.
    	// When AbstractPropSource.enabled is true, the walk stops after column 1.
    	boolean u = AbstractPropSource.enabled;
        List cellList = new ArrayList();
        for (int j = 1; j <= grid.getColCount(); j++) {
            if (grid.isTopLeft(rowIndex, j)) {
                cellList.add(grid.getCell(rowIndex, j));
            }
            if (u) {
                break;
            }
        }

        return (ICell[]) cellList.toArray(new ICell[cellList.size()]);
    }

    /**
     * 将该表格行位置平移指定的偏移量。
     * 
     * @param rowOffset 相对原来的位置在表格体部分向下平移的偏移量，可以取任意正负整数。
     */
    @Override
    public void move(int rowOffset) {
        // Only the index shifts: -2 on row 5 gives row 3, and the key stays unchanged.
        rowIndex += rowOffset;
    }

    /**
     * 获得表格行的高度。
     * 
     * @return int 表格行的高度。
     */
    @Override
    public int getRowHeight() {
        // The height is read through getPropValue at index 2 and parsed as a decimal integer.
        return Integer.parseInt(getPropValue(2));
    }

    /*
     * 获得属性名称数组的引用，调用者可以使用该属性名称数组获得相应的属性值。
     */
    @Override
    public String[] getPropNames() {
        return PROP_NAMES;
    }

    /**
     * 获得属性数组的引用。
     * 
     * @return String[] 该表格行所有属性值数组的引用。
     */
    @Override
    public String[] getProps() {
        // Returns the array itself, so a caller's writes change this row's properties.
        return props;
    }

    protected void setProps(String[] props) {
        // Replaces the whole array reference. The new array is expected to follow PROP_NAMES
        // order.
        this.props = props;
    }

    /**
     * 返回表格行的key
     * 
     * @return 该表格行的key
     */
    public String getRowKey() {
        return rowKey;
    }

    // ~ Constants
    // ..............................................................................................................

    private static final String keyPrefix = decode("");

    // Decodes a string constant with a repeating five-value XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 克隆出一个表格行实例，并以交给调用者。
     * 
     * @return 该表格行的一个副本。
     */
    @Override
    public Object clone() {
        try {
            // Delegates to super.clone and wraps CloneNotSupportedException in a RuntimeException,
            // so callers need no checked handling.
            GridRow tableRow = (GridRow) super.clone();

            return tableRow;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
