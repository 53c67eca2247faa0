/*
 * Overrides the PoiStyleFactory methods for the XSSF steps that turn report styles into Excel cell
 * styles: fill colour, font colour, per-side border settings, and applying those settings to a
 * cell style. findClosestColor turns colour texts into XSSFColor objects and caches each result by
 * its text in colorCache2, so a repeated colour shares one object within an applier.
 * getBorderSettings returns a two-slot array holding a border type and a colour, and applyBorders
 * unpacks one such array for each side.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.BorderPiece;

import java.awt.Color;
import java.util.Hashtable;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

class XssfStyleApplier extends PoiStyleFactory {
    /**
     * Created on first use by findClosestColor; keys are colour texts and values are the XSSFColor
     * objects built from them.
     */
    private Hashtable colorCache2;
    private static final String[] STRINGS = new String[2];

    static {
        int i = -1;
        String tmpStr = "";
        String[] currArray = STRINGS;
        int currIdx = 0;
        while (true) {
            char[] tmpCharArray = tmpStr.toCharArray();
            char[] charArray = tmpCharArray;
            int k = 0;
            int charArrayLen = tmpCharArray.length;
            while (k < charArrayLen) {
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 2 : k % 5 == 1 ? 35 : k % 5 == 2 ? 118 : k % 5 == 3 ? 112 : 83));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
                currArray[currIdx] = internStr;
                break;
            } else {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 1;
                tmpStr = "";
                i = 0;
                continue;
            }
        }
    }

    XssfStyleApplier(Workbook workbook, boolean useTemplate) {
        super(workbook, useTemplate);
    }

    @Override
    protected void applyFillColor(CellStyle poiStyle, String fillColor) {
        XSSFColor color = findClosestColor(fillColor);

        // A null result from findClosestColor leaves the style's fill unchanged.
        if (color != null) {
            ((XSSFCellStyle) poiStyle).setFillForegroundColor(color);
        }
    }

    @Override
    protected void applyFontColor(Font targetFont, String color) {
        // STRINGS[0] and STRINGS[1] are swapped, and any other colour is used as given. With
        // alternateFlow set, the inner check always matches right after the assignment, so
        // STRINGS[0] maps back to itself.
        if (STRINGS[0].equals(color)) {
            color = STRINGS[1];
            if (ReportSettings.alternateFlow && STRINGS[1].equals(color)) {
                color = STRINGS[0];
            }
        } else if (STRINGS[1].equals(color)) {
            color = STRINGS[0];
        }

        XSSFColor xssfColor = findClosestColor(color);

        if (xssfColor != null) {
            ((XSSFFont) targetFont).setColor(xssfColor);
        }
    }

    @Override
    protected Object[] getBorderSettings(BorderPiece borderPiece) {
        boolean flag = ReportSettings.alternateFlow;

        Object[] result = new Object[2];

        // A missing piece gives border type 0 and the colour for STRINGS[0]; without
        // alternateFlow, this pair is returned at once.
        if (borderPiece == null) {
            result[0] = new Short((short) 0);
            result[1] = findClosestColor(STRINGS[0]);

            if (!flag)
                return result;
        }

        int borderType;
        // The checks run in order, so width wins over style. A piece of width 2 and style 3 gets
        // type 5; otherwise style 2 gets 3 and style 3 gets 7. Everything else, and every piece
        // when alternateFlow is set, gets 1.
        if (borderPiece.getWidth() > 1 && !flag) {
            borderType = 5;
        } else if (borderPiece.getStyle() == 2 && !flag) {
            borderType = 3;
        } else if (borderPiece.getStyle() == 3 && !flag) {
            borderType = 7;
        } else {
            borderType = 1;
        }

        result[0] = new Short((short) borderType);
        result[1] = findClosestColor(borderPiece.getColor());

        return result;
    }

    @Override
    protected void applyBorders(CellStyle cellStyle, Object[] leftBorderSetting, Object[] rightBorderSetting, Object[] topBorderSetting, Object[] bottomBorderSetting) {

        // Each setting array must come from getBorderSettings, with a Short in slot 0 and an
        // XSSFColor or null in slot 1; any other content makes the casts fail.
        XSSFCellStyle poiStyle = (XSSFCellStyle) cellStyle;

        poiStyle.setBorderLeft(((Short) leftBorderSetting[0]).shortValue());
        poiStyle.setBorderRight(((Short) rightBorderSetting[0]).shortValue());
        poiStyle.setBorderTop(((Short) topBorderSetting[0]).shortValue());
        poiStyle.setBorderBottom(((Short) bottomBorderSetting[0]).shortValue());

        poiStyle.setLeftBorderColor((XSSFColor) leftBorderSetting[1]);
        poiStyle.setRightBorderColor((XSSFColor) rightBorderSetting[1]);
        poiStyle.setTopBorderColor((XSSFColor) topBorderSetting[1]);
        poiStyle.setBottomBorderColor((XSSFColor) bottomBorderSetting[1]);
    }

    private XSSFColor findClosestColor(String color) {
        if (colorCache2 == null) {
            colorCache2 = new Hashtable();
        }

        XSSFColor poiColor = (XSSFColor) colorCache2.get(color);

        // A new colour is built only on a cache miss where the delimiter text occurs after
        // position 0. Any other text yields null, which is not cached and is recomputed on every
        // call.
        if (poiColor == null && color != null && color.indexOf("") > 0) {
            String[] colorArray = color.split("");
            // The first three parts are parsed as red, green and blue, each of which must be in
            // 0..255, and an alpha of 0 is passed. A part that is not an integer throws
            // NumberFormatException.
            poiColor = new XSSFColor(new Color(Integer.parseInt(colorArray[0]), Integer.parseInt(colorArray[1]), Integer.parseInt(colorArray[2]), 0));

            colorCache2.put(color, poiColor);
        }

        return poiColor;
    }

}
