/*
 * Describes one border segment by width, color string and line style, with the LINE_ constants
 * naming the styles. Pieces are equal when all three values match, clone field by field, and print
 * as the three values joined by INFO_SEPARATOR. NO_BORDER, the default color and the clone failure
 * message come from a text table built in the static block.
 */
package bios.report.core.model.core;

import java.io.Serializable;

/**
 * 边框片段
 */
public class BorderPiece implements Cloneable, Serializable {
    private static final long serialVersionUID = 1001;
    public static final String INFO_SEPARATOR = "";
    public static final String PIECE_SEPRARTOR = "";

    private static final String[] strings;
    /**
     *线性实线
     */
    public static final int LINE_SOLID = 1;
    /**
     *线性虚线
     */
    public static final int LINE_DASH = 2;
    /**
     *线形点线
     */
    public static final int LINE_DOT = 3;
    /**
     *线性点划线
     */
    public static final int LINE_DASHDOT = 4;

    public static final String NO_BORDER;


    /**
     * 片段宽度
     */
    private int width;
    /**
     * 片段颜色
     */
    private String color;
    /**
     * 片段类型
     */
    private int style;

    /**
     * 构造函数
     *
     * @param width width
     * @param color color
     * @param style style
     */
    public BorderPiece(int width, String color, int style) {
        this.width = width;
        this.color = color;
        this.style = style;
    }

    /**
     * 默认构造函数
     * 宽度1的实线
     */
    public BorderPiece() {
        // Default piece: width 1, style 1 (LINE_SOLID) and the default color from the text table.
        this(1, strings[0], 1);
    }

    /**
     * 构造函数
     *
     * @param width width
     */
    public BorderPiece(int width) {
        this(width, strings[0], 1);
    }

    /**
     * 获取边框宽度
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置边框宽度
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取边框的颜色
     *
     * @return String
     */
    public String getColor() {
        return color;
    }

    /**
     * 设置边框的颜色
     *
     * @param color 颜色
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 获取边框样式
     *
     * @return int
     */
    public int getStyle() {
        return style;
    }

    /**
     * 设置边框样式
     *
     * @param style style
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Object.clone copies the int and String fields; the setters replace whole values, so changing
     * the copy never affects the original.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // BorderPiece implements Cloneable, so Object.clone does not throw here; the catch
            // only satisfies the checked exception.
            throw new RuntimeException(strings[1]);
        }
    }

    /**
     * Width and style are compared as ints and color with String.equals, so colors differing only
     * in letter case count as different.
     */
    public boolean equals(Object object) {
        if (object == null || (!(object instanceof BorderPiece))) {
            return false;
        }
        BorderPiece piece = (BorderPiece) object;
        if (width != piece.width) {
            return false;
        }
        if (!color.equals(piece.color)) {
            return false;
        }
        if (style != piece.style) {
            return false;
        }
        return true;
    }

    public String toString() {
        // Example: width 2, color c and style 3 give "2", then the separator, "c", the separator
        // and "3".
        return width + INFO_SEPARATOR + color + INFO_SEPARATOR + style;
    }

    // 解码内部使用的字符串表
    static {
        // The three entries are decoded by XOR with the cycling five-value key and interned; the
        // first becomes NO_BORDER and the other two fill strings, which the default constructors
        // and clone use.
        String[] top = new String[]{"", "", ""};
        int[] key = {108, 9, 25, 1, 61};
        for (int i3 = 0; i3 < top.length; i3++) {
            char[] obj2 = top[i3].toCharArray();
            for (int i = 0; i < obj2.length; i++) {
                obj2[i] = (char) (obj2[i] ^ key[i % 5]);
            }
            top[i3] = new String(obj2).intern();
        }
        NO_BORDER = top[0];
        strings = new String[]{top[1], top[2]};
    }
}
