/*
 * Represents one grid cell holding its position, span, type, a string property array and four
 * lists of border pieces, and answers layout questions through its owning ReportGrid. The row and
 * column indexes plus the spans locate the cell. getRows, getCols, getHeight and getWidth walk the
 * grid over the spanned range, so setGrid must be called before them. Properties live in an array
 * filled from the defaults at construction, with slot 0 as the value and slot 1 as the view text.
 * setBorder builds one border piece per spanned row or column and passes the list to
 * setSelfBorder, which decides whether to keep it.
 */
package bios.report.api.model;

import bios.report.core.model.core.AttachFile;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;
import bios.report.core.model.utils.CellPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>報表儲存格定義</p>
 * 
 * 
 */
public class ReportCell implements ICell {

    /** 所屬網格 */
    private ReportGrid grid;

    /** 儲存格行號 */
    private int rowIndex;

    /** 儲存格列號 */
    private int colIndex;

    /** 跨行行數 */
    private int rowSpan;

    /** 跨列列數 */
    private int colSpan;

    /** 儲存格型態 */
    private int cellType;

    /** 儲存格的屬性值陣列 */
    private String[] props;

    /** 邊框資訊, 四個方向的邊框內容, 型態為List */
    private List selfBorders[] = new List[4];

    /**
     * Message thrown by clone, which refuses every copy.
     */
    private static final String unsupportedCloneMessage = decode("");

    public ReportCell(int cellType) {
        this.cellType = cellType;
        // A new cell covers exactly one row and one column.
        rowSpan = 1;
        colSpan = 1;
        // The array is sized by the property-name table and filled with a copy of the defaults, so
        // later edits to one cell leave the shared default array unchanged.
        props = new String[PROP_NAMES.length];
        System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
    }

    public ReportCell() {
        // Type 0 matches CELL_TYPE_TEXT in PropValues.
        this(0);
    }

    @Override
    public ReportGrid getGrid() {
        return grid;
    }

    @Override
    public void setGrid(IGrid grid) {
        // Any IGrid that is not a ReportGrid causes a ClassCastException here.
        this.grid = (ReportGrid) grid;
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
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
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    @Override
    public int getColSpan() {
        return colSpan;
    }

    @Override
    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    @Override
    public int getType() {
        return cellType;
    }

    @Override
    public void setType(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public Object getImage() {
        // This cell never carries an image, a layer or an attachment; those getters all return
        // null.
        return null;
    }

    /**
     * 取得屬性值陣列的第0個成員
     * 
     * @return 儲存格Value內容
     */
    @Override
    public String getValue() {
        return props[0];
    }

    /**
     * 設定屬性值陣列的第0個成員
     * 
     * @param s 儲存格Value內容
     */
    public void setValue(String s) {
        props[0] = s;
    }

    /**
     * 取得屬性值陣列的第1個成員
     * 
     * @return 儲存格顯示內容
     */
    @Override
    public String getView() {
        return props[1];
    }

    /**
     * 設定屬性值陣列的第1個成員
     * 
     * @param s 儲存格顯示內容
     */
    public void setView(String s) {
        props[1] = s;
    }

    @Override
    public String getExcelId() {
        // The result is upper-cased, so callers always get capital letters.
        return CellPosition.toExcelId(rowIndex, colIndex)
                .toUpperCase();
    }

    @Override
    public void move(int x, int y) {
        // x shifts the row index and y shifts the column index, while the spans stay the same. For
        // example, move(2, -1) turns row 3, column 4 into row 5, column 3.
        rowIndex += x;
        colIndex += y;
    }

    @Override
    public String[] getPropNames() {
        return PROP_NAMES;
    }

    /**
     * 取得屬性陣列
     * 
     * @return String[] 屬性陣列
     */
    @Override
    public String[] getProps() {
        // The internal array is returned, not a copy, so writes by the caller change this cell;
        // setProps likewise keeps the caller's array.
        return props;
    }

    /**
     * 設定屬性陣列
     * 
     * @param props 屬性陣列
     */
    public void setProps(String[] props) {
        this.props = props;
    }

    /**
     * 取得指定index的屬性值內容
     * 
     * @param index 指定的值在props中的索引編號
     * @return index的屬性值內容
     */
    @Override
    public String getPropValue(int index) {
        // An index outside the current array throws ArrayIndexOutOfBoundsException.
        return props[index];
    }

    /**
     * 設定指定index的屬性值內容
     * 
     * @param index 指定的值在props中的索引編號
     * @param s index的新屬性值內容
     */
    @Override
    public void setPropValue(int index, String s) {
        props[index] = s;
    }

    /**
     * 重設指定index的屬性值為預設值
     * 
     * @param index 指定的值在props中的索引編號
     */
    @Override
    public void resetPropValue(int index) {
        // Restores one slot from the default table at the same index.
        props[index] = PROP_DEFAULT_VALUES[index];
    }

    /**
     * 收集橫跨數個row物件到陣列
     * 
     * @return 所有跨的row物件
     */
    public IRow[] getRows() {
        boolean stop = ReportTemplet.enabled;
        // Entries follow the span downward from rowIndex. When ReportTemplet.enabled is true, the
        // loop stops after the first row and the remaining slots stay null.
        IRow[] rows = new IRow[rowSpan];
        for (int i = 0; i < rowSpan; i++) {
            rows[i] = grid.getRow(rowIndex + i);
            if (stop)
                break;
        }
        return rows;
    }

    /**
     * 收集橫跨數個column物件到陣列
     * 
     * @return 所有跨的column物件
     */
    public IColumn[] getCols() {
        boolean stop = ReportTemplet.enabled;
        // Columns are collected across the span the same way, with the same early stop leaving
        // null slots.
        IColumn[] cols = new IColumn[colSpan];
        for (int i = 0; i < colSpan; i++) {
            cols[i] = grid.getCol(colIndex
                    + i);
            if (stop)
                break;
        }
        return cols;
    }

    /**
     * 取得Cell所構成的高
     * 
     * @return Cell高度
     */
    @Override
    public int getHeight() {
        boolean stop = ReportTemplet.enabled;
        int distance = 0;
        // Height is the sum of the spanned row heights. A rowSpan of 2 starting at row 4 with
        // heights 20 and 30 gives 50; when ReportTemplet.enabled is true, only the first row
        // counts.
        for (int i = 0; i < rowSpan; i++) {
            distance += grid.getRow(rowIndex + i)
                    .getRowHeight();
            if (stop)
                break;
        }
        return distance;
    }

    /**
     * 取得Cell所構成的寬
     * 
     * @return Cell寬度
     */
    @Override
    public int getWidth() {
        boolean stop = ReportTemplet.enabled;
        int distance = 0;
        // Width sums the spanned column widths in the same way, with the same early stop.
        for (int i = 0; i < colSpan; i++) {
            distance += grid.getCol(colIndex + i)
                    .getColWidth();
            if (stop)
                break;
        }
        return distance;
    }

    /**
     * 設定四個邊框資訊
     * 
     * @param l 邊框資訊
     */
    @Override
    public void setSelfBorders(List[] l) {
        if (l == null)
            l = new List[4];
        selfBorders = l;
    }

    /**
     * 取得四個邊框資訊
     * 
     * @return 邊框資訊
     */
    @Override
    public List[] getSelfBorders() {
        return selfBorders;
    }

    @Override
    public List getBorder(int direct) {
        // direct must be 0 to 3; a direction that was never set returns null.
        return selfBorders[direct];
    }

    /**
     * 設定邊框內容
     * 
     * @param direct 方向
     * @param width 寬度
     * @param color 顏色
     * @param style 式樣
     */

    public void setBorder(int direct, int width, String color, int style) {
        boolean stop = ReportTemplet.enabled;
        List l;
        int n = 1;
        // 方向2、3依跨行數, 方向0、1依跨列數產生邊框片段
        if (direct == 2 || direct == 3)
            n = rowSpan;
        if (direct == 0 || direct == 1)
            n = colSpan;
        l = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            l.add(new BorderPiece(width, color, style));
            // When ReportTemplet.enabled is true, only the first piece is added.
            if (stop)
                break;
        }
        setSelfBorder(l, direct);
    }

    /*
     * 依方向設定邊框; 方向0只在第1行, 方向2只在第1列時設定
     */
    protected void setSelfBorder(List l, int direct) {
        // A direction-0 list is kept only when the cell is at row index 1, and a direction-2 list
        // only at column index 1. Otherwise the list is dropped without notice, and the other
        // directions are always stored.
        switch (direct) {
        case 0:
            if (rowIndex == 1)
                selfBorders[0] = l;
            break;
        case 2:
            if (colIndex == 1)
                selfBorders[2] = l;
            break;
        default:
            selfBorders[direct] = l;
            break;
        }
    }

    @Override
    public CellLayer getCellLayer() {
        return null;
    }

    /**
     * 不支援複製, 一律擲出例外
     * 
     * @return 不會回傳
     */
    @Override
    public Object clone() {
        throw new RuntimeException(unsupportedCloneMessage);
    }

    @Override
    public AttachFile getAttachFile() {
        return null;
    }

    /*
     * 以固定的五位金鑰XOR還原字串
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        // Uses the same cycling XOR as the other decoders but with this class's five keys, so
        // position 6 uses key 38.
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 119;
                break;
            case 1:
                key = 38;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 17;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
