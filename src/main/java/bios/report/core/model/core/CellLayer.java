/*
 * Describes an image layer attached to a cell, either as background (TYPE_BG) or floating over it
 * (TYPE_FLOAT), with image path, opacity and fit-to-cell flag. A layer is built from XML through
 * ChartValueParser, or by buildLayer, which moves a cell's image reference out of its properties
 * into a new floating layer. toXML writes it back, writing only the options that matter for its
 * type. The image bytes in layerImg stay in memory and are not written out.
 */
package bios.report.core.model.core;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.ChartValueParser;
import bios.report.hazelnut.LogUtil;

import java.io.Serializable;

/**
 * 单元格上附加的图层（背景或悬浮图片）
 */
public class CellLayer implements Serializable, Saveable {
    private static final long serialVersionUID = 1l;
    private static final String[] strings;
    //背景设置
    public static final int TYPE_BG = 1;
    //悬浮设置
    public static final int TYPE_FLOAT = 2;
    private int type = TYPE_FLOAT;
    private String imgPath = "";
    /**
     * Percentage value; 100 is the default, and toXML leaves it out at that value.
     */
    private int opacity = 100;
    private boolean fitCell = false;
    private byte[] layerImg;

    public CellLayer(int type) {
        this.type = type;
    }

    /**
     * Null or empty XML keeps the defaults: a floating layer with an empty path, opacity 100 and
     * fitCell false. Parse errors are logged and never thrown.
     */
    public CellLayer(String xml) {
        if ((xml == null) || (xml.length() == 0)) {
            return;
        }
        try {
            ChartValueParser.fillObject(this, ChartValueParser.parseXml(xml));
        } catch (Exception e) {
            LogUtil.logWarning(strings[0], true);
        }
    }

    public CellLayer copy() {

        CellLayer cl = new CellLayer(type);
        cl.fitCell = fitCell;
        cl.opacity = opacity;
        return cl;
    }

    /**
     * @return 返回 type。
     */
    public int getType() {
        return type;
    }

    /**
     * @param type 要设置的 type。
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 返回 imgPath。
     */
    public String getImgPath() {
        return imgPath;
    }

    /**
     * @param imgPath 要设置的 imgPath。
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * @return 返回 opacity。
     */
    public int getOpacity() {
        return opacity;
    }

    /**
     * @param opacity 要设置的 opacity。
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * @return 返回 fitCell。
     */
    public boolean isFitCell() {
        return fitCell;
    }

    /**
     * @param fitCell 要设置的 fitCell。
     */
    public void setFitCell(boolean fitCell) {
        this.fitCell = fitCell;
    }

    /**
     * 取得本实例的xml描述
     *
     * @return XML形式的描述内容
     */
    public String toXML() {
        // The type and the image path are always written, in that order, between the opening and
        // closing markers strings[5] and strings[3].
        StringBuffer sb = new StringBuffer();
        sb.append(strings[5]);
        sb.append(strings[4]).
                append(type).append("");
        sb.append(strings[1]).
                append(XMLHelper.transXmlChar(imgPath)).append("");
        // fitCell is written only for a background layer. Unless DataControl.shortCircuit is set,
        // the element is closed right after it, and the opacity branch below could not match a
        // background layer anyway.
        if ((type == TYPE_BG) && fitCell) {
            sb.append(strings[2])
                    .append("").append("");
            if (!DataControl.shortCircuit) {
                sb.append(strings[3]);
                return sb.toString();
            }
        }
        // Opacity is written only for a floating layer whose value differs from 100; for example,
        // opacity 70 from buildLayer is written, while 100 is not.
        if ((type == TYPE_FLOAT) && (opacity != 100)) {
            sb.append(strings[6])
                    .append(opacity).append("");
        }
        sb.append(strings[3]);
        return sb.toString();
    }

    public byte[] getLayerImg() {
        return layerImg;
    }

    public void setLayerImg(byte[] layerImg) {
        this.layerImg = layerImg;
    }

    /**
     * Creates a floating layer whose opacity drops to 70 when srcPath equals the empty literal,
     * and takes the image path from the cell.
     */
    public static CellLayer buildLayer(String srcPath, ICell cell) {
        CellLayer cl = new CellLayer(TYPE_FLOAT);
        if ("".equals(srcPath)) {
            cl.setOpacity(70);
        }
        // The path is the first non-blank value among property 30, props[1] and props[0]; if all
        // three are blank, the layer keeps its empty imgPath.
        String ep = cell.getPropValue(30);
        if (ep.trim().length() == 0) {
            ep = cell.getProps()[1];
        }
        if (ep.trim().length() == 0) {
            ep = cell.getProps()[0];
        }
        if (ep.trim().length() > 0) {
            cl.setImgPath(ep);
        }
        // Those three properties are cleared and the cell type set to 0 after the path is read, so
        // the image reference ends up only on the returned layer; doing this earlier would lose
        // the path.
        cell.setPropValue(30, "");
        cell.setPropValue(1, "");
        cell.setPropValue(0, "");
        cell.setType(0);
        return cl;
    }

    // 解码内部使用的字符串表
    static {
        // Seven entries are decoded by XOR with the cycling five-value key and interned into
        // strings, which holds the warning text and the markup pieces toXML appends.
        String[] file = new String[]{"", "", "", "", "", "", ""};
        int[] key = {70, 87, 73, 87, 17};
        for (int i3 = 0; i3 < file.length; i3++) {
            char[] obj2 = file[i3].toCharArray();
            for (int i = 0; i < obj2.length; i++) {
                obj2[i] = (char) (obj2[i] ^ key[i % 5]);
            }
            file[i3] = new String(obj2).intern();
        }
        strings = file;
    }
}
