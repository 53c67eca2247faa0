package bios.report.api.model;

/**
 * <p>屬性值項目定義</p>
 * 
 * 
 */
public class PropValues {
    /**
     * 是
     */
    public static final String YES = ""; //$NON-NLS-1$

    /**
     * 否
     */
    public static final String NO = ""; //$NON-NLS-1$

    /**
     * 白色
     */
    public static final String COLOR_WHITE = decode(""); //$NON-NLS-1$

    /**
     * 黑色
     */
    public static final String COLOR_BLACK = decode(""); //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 靠左對齊
     */
    public static final String CELL_ALIGN_LEFT = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 置中對齊
     */
    public static final String CELL_ALIGN_CENTER = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 靠右對齊
     */
    public static final String CELL_ALIGN_RIGHT = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 左右對齊
     */
    public static final String CELL_ALIGN_JUSTIFIED_ALL = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 上對齊
     */
    public static final String CELL_VALIGN_TOP = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 中對齊
     */
    public static final String CELL_VALIGN_CENTER = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 下對齊
     */
    public static final String CELL_VALIGN_BOTTOM = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 文字
     */
    public static final int CELL_TYPE_TEXT = 0;

    /**
     * 儲存格型態 : 圖表
     */
    public static final int CELL_TYPE_CHART = 1;

    /**
     * 儲存格型態 : 分割型
     */
    public static final int CELL_TYPE_SPLIT = 2;

    /**
     * 儲存格型態 : 圖片型
     */
    public static final int CELL_TYPE_IMAGE = 3;

    /**
     * 儲存格型態 : 條碼型
     */
    public static final int CELL_TYPE_BARCODE = 4;

    /**
     * 儲存格型態 : 子報表型
     */
    public static final int CELL_TYPE_SUBRPT = 5;

    /**
     * 儲存格型態 : 自定義型態
     */
    public static final int CELL_TYPE_CUSTOM = 6;

    /**
     * 儲存格型態 : 附件型態
     */
    public static final int CELL_TYPE_FILE = 7;

    /**
     * 儲存格型態 : 擴展類別 自動延伸
     */
    public static final String CELL_EXT_AUTO = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 擴展類別 無
     */
    public static final String CELL_EXT_NONE = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 擴展類別 往右
     */
    public static final String CELL_EXT_X = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 擴展類別 往下
     */
    public static final String CELL_EXT_Y = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 常規
     */
    public static final String CELL_FORMAT_NORMAL = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 數值
     */
    public static final String CELL_FORMAT_VALUE = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 金額
     */
    public static final String CELL_FORMAT_MONEY = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 時間
     */
    public static final String CELL_FORMAT_TIME = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 日期
     */
    public static final String CELL_FORMAT_DATE = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 數據顯示格式 日期與時間
     */
    public static final String CELL_FORMAT_DATE_TIME = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 自延伸效果 無
     */
    public static final String CELL_ADJUST_NONE = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 自延伸效果 調整高度
     */
    public static final String CELL_ADJUST_HEIGHT = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 自延伸效果 自動縮放
     */
    public static final String CELL_ADJUST_CONTENT = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : 自延伸效果 調整寬度
     */
    public static final String CELL_ADJUST_WIDTH = ""; //$NON-NLS-1$

    public static final String CELL_BIAS_2 = ""; //$NON-NLS-1$

    public static final String CELL_BIAS_3 = ""; //$NON-NLS-1$

    public static final String CELL_BIAS_BACK_2 = ""; //$NON-NLS-1$

    public static final String CELL_BIAS_BACK_3 = ""; //$NON-NLS-1$

    public static final String CELL_BARCODE_CODE39 = ""; //$NON-NLS-1$

    public static final String CELL_BARCODE_CODE128 = ""; //$NON-NLS-1$

    public static final String CELL_BARCODE_INTERLEAVED25 = ""; //$NON-NLS-1$

    public static final String CELL_BARCODE_CODABAR = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : TEXT 水平顯示
     */
    public static final String CELL_TEXT_H = ""; //$NON-NLS-1$

    /**
     * 儲存格型態 : TEXT 垂直顯示
     */
    public static final String CELL_TEXT_V = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 不合併儲存格
     */
    public static final String CELL_MERGE_SAME_NO = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 垂直合併儲存格
     */
    public static final String CELL_MERGE_SAME_V = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 水平合併儲存格
     */
    public static final String CELL_MERGE_SAME_H = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 子報表填滿表格
     */
    public static final String CELL_SUBRPT_FILL_ZOOMIN = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 子報表填滿表格
     */
    public static final String CELL_SUBRPT_FILL_ZOOMOUT = ""; //$NON-NLS-1$

    /**
     * 儲存格附屬性 : 子報表填滿表格
     */
    public static final String CELL_SUBRPT_FILL_ADD = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_NULL = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_COPY = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_UUID = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_UUID1 = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_CUSTOM = ""; //$NON-NLS-1$

    public static final String CELL_NEW_STRATEGY_CUSTOM_RT = ""; //$NON-NLS-1$

    public static final String ROW_TYPE_TITLE = ""; //$NON-NLS-1$

    public static final String ROW_TYPE_HEADER = ""; //$NON-NLS-1$

    public static final String ROW_TYPE_DATA = ""; //$NON-NLS-1$

    public static final String ROW_TYPE_TAIL = ""; //$NON-NLS-1$

    public static final String COL_TYPE_HEADER = ""; //$NON-NLS-1$

    public static final String COL_TYPE_DATA = ""; //$NON-NLS-1$

    public static final String COL_TYPE_TAIL = ""; //$NON-NLS-1$

    public static final String GRID_BGTYPE_NONE = ""; //$NON-NLS-1$

    public static final String GRID_BGTYPE_PIC = ""; //$NON-NLS-1$

    public static final String GRID_BGTYPE_WATERMARK = ""; //$NON-NLS-1$

    public static final String GRID_CACHE_REPORT = ""; //$NON-NLS-1$

    public static final String GRID_CACHE_DATASET = ""; //$NON-NLS-1$

    public static final String GRID_CACHE_NONE = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_PAPER = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_ROW = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_COL = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_NON = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_CUSTOM = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_CUSTOM_ROW = ""; //$NON-NLS-1$

    public static final String PAGE_PAGEINATE_CUSTOM_PAPER = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A0 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A1 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A2 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A3 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A4 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_A5 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_B0 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_B1 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_B2 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_B3 = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_B4 = decode(""); //$NON-NLS-1$

    public static final String PAGE_PAPER_B5 = decode(""); //$NON-NLS-1$

    public static final String PAGE_PAPER_CUSTOMER = decode(""); //$NON-NLS-1$

    public static final String PAGE_PAPER_DIRECTION_X = ""; //$NON-NLS-1$

    public static final String PAGE_PAPER_DIRECTION_Y = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_LOCATION_CENTER = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_LOCATION_LEFT = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_LOCATION_RIGHT = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_ORDER_ROW = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_ORDER_COL = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_SCALE_ORIGINAL = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_SCALE_HEIGHT = ""; //$NON-NLS-1$

    public static final String PAGE_PRINT_SCALE_WIDTH = ""; //$NON-NLS-1$

    /**
     * 以固定的五位金鑰XOR還原字串
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 5;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 78;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 83;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
