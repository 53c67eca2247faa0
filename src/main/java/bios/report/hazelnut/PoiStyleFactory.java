/*
 * Turns report cell properties into Apache POI cell styles and fonts for one workbook, creating
 * each distinct combination only once. getCellStyle gathers alignment, wrapping, four borders,
 * fill color, data format, lock state and a font key into one string. It then reuses the CellStyle
 * stored under that string, or builds and stores a new one. Fonts are cached the same way by
 * getOrCreateFont, and RGB color strings are mapped to the nearest palette color by
 * findClosestColor, which remembers each answer. All caches live in one factory, so its styles and
 * fonts belong to the workbook passed to its constructor.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.ICell;
import bios.report.core.model.fillin.IFCell;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Creates and caches POI cell styles and fonts for report cells.
 */
class PoiStyleFactory {
    
    /**
     * Maps a font key built by getOrCreateFont to the Font created for it, so identical font
     * settings share one Font in the workbook.
     */
    private HashMap<String, Font> fontCache = new HashMap<String, Font>();
    
    /**
     * Maps the full style key built in getCellStyle to its CellStyle; a hit avoids creating
     * another style in the workbook.
     */
    private HashMap<String, CellStyle> styleCache = new HashMap<String, CellStyle>();

    private Workbook workbook;

    // When set, editable cells are left unlocked
    private boolean sheetProtected;
    
    /**
     * Created once from the workbook; getFormat on it returns the index for a custom pattern,
     * adding the pattern to the workbook if it is not there yet.
     */
    private DataFormat dataFormat;
    
    /**
     * Nearest palette color per input color string; created lazily on the first findClosestColor
     * call.
     */
    private Hashtable<String, HSSFColor> colorCache;

    /**
     * Fixed text table addressed by position: labels for style and font keys, format texts,
     * separators and the comment author, filled once by the static block below.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each entry passes through decode and keeps its index, so callers refer to texts by
        // position.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * Character i is XORed with one of five fixed keys chosen by i modulo 5, so the keys repeat
     * every five characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * The workbook is used for all later style, font, format and comment creation; sheetProtected
     * decides whether editable cells get unlocked styles.
     */
    PoiStyleFactory(Workbook workbook, boolean sheetProtected) {
        this.workbook = workbook;
        this.sheetProtected = sheetProtected;
        dataFormat = workbook.createDataFormat();
    }
    
    /**
     * Returns the cached style for the cell, creating it on first use.
     * @param cell the report cell
     * @return CellStyle
     */
    CellStyle getCellStyle(ICell cell) {
        // horizontal alignment
        int alignH;
        // Property 13 picks the horizontal alignment; a value matching none of the tests falls
        // through to justify.
        if ("".equals(cell.getPropValue(13)))
            alignH = CellStyle.ALIGN_LEFT;
        else if ("".equals(cell.getPropValue(13)))
            alignH = CellStyle.ALIGN_RIGHT;
        else if ("".equals(cell.getPropValue(13)))
            alignH = CellStyle.ALIGN_CENTER;
        else if ("".equals(cell.getPropValue(13)))
            alignH = 7;
        else
            alignH = CellStyle.ALIGN_JUSTIFY;
        
        // vertical alignment
        int alignV;
        // Property 14 picks the vertical alignment, with center when nothing matches.
        if ("".equals(cell.getPropValue(14)))
            alignV = CellStyle.VERTICAL_TOP;
        else if ("".equals(cell.getPropValue(14)))
            alignV = CellStyle.VERTICAL_BOTTOM;
        else
            alignV = CellStyle.VERTICAL_CENTER;
        
        // Cells of type 2 get vertical justify whatever property 14 says.
        if(cell.getType() == 2) {
            alignV = CellStyle.VERTICAL_JUSTIFY;
        }
        
        // only non-numeric, non-date values wrap
        boolean wrapText = false;
        // The cell must also be a Cell2; numbers and dates stay unwrapped, while everything else,
        // including a null value, wraps.
        Object value =(Object) ((Cell2) cell)
                .getRawValue();
        
        if(value instanceof Number) {
           wrapText = false;
        } else if(value instanceof Date) {
           wrapText = false;
        } else {
           wrapText = true;
        }
        
        
        // Only the first BorderPiece of each side is used; a side with no border list gets no
        // border and black. Border indexes 2, 3, 0 and 1 feed left, right, top and bottom.
        Object[] left = getBorderSettings((BorderPiece) (cell.getBorder(2) != null ? cell.getBorder(2).get(0) : null));
        Object[] right = getBorderSettings((BorderPiece) (cell.getBorder(3) != null ? cell.getBorder(3).get(0) : null));
        Object[] top = getBorderSettings((BorderPiece) (cell.getBorder(0) != null ? cell.getBorder(0).get(0) : null));
        Object[] bottom = getBorderSettings((BorderPiece) (cell.getBorder(1) != null ? cell.getBorder(1).get(0) : null));

        // fill color
        String fillColor = cell.getPropValue(16);

        // data format
        short format = getFormatIndex(cell);

        boolean locked = true;
        
        // The ControlContext cast runs only when the sheet is protected, because && stops at a
        // false sheetProtected.
        if (sheetProtected
                && ((ControlContext)cell).isEditable())
            locked = false;
        
        // Build the style key from all style attributes
        StringBuffer keyBuff = new StringBuffer(strings[24]).append(alignH).append("")
             .append(strings[22]).append(alignV).append("")
             .append(strings[13]).append(wrapText).append("")
             .append(strings[23]).append(left[0]).append("")
             .append(strings[18]).append(right[0]).append("")
             .append(strings[25]).append(top[0]).append("")
             .append(strings[21]).append(bottom[0]).append("")
             .append(strings[15]).append(left[1]).append("")
             .append(strings[16]).append(right[1]).append("")
             .append(strings[12]).append(top[1]).append("")
             .append(strings[19]).append(bottom[1]).append("")
             .append(strings[14]).append(fillColor).append("")
             .append(strings[20]).append(format).append("")
             .append(strings[17]).append(locked).append("");

        // The font key is appended last so cells differing only in font get separate styles;
        // getOrCreateFont must run before the lookup because a new style reads its Font from
        // fontCache under this key.
        String fontKey = getOrCreateFont(workbook, cell);
        keyBuff.append(fontKey);
        
        // reuse a cached CellStyle when possible
        CellStyle cellStyle = (CellStyle) styleCache.get(keyBuff.toString());
        // Built only on a cache miss; every attribute set below is part of the key, so a new
        // attribute must also join the key or cells would share a style that ignores it.
        if (cellStyle == null) {
            cellStyle = workbook.createCellStyle();

            cellStyle.setAlignment((short) alignH);
            
            cellStyle.setVerticalAlignment((short) alignV);
            
            cellStyle.setWrapText(wrapText);

            applyBorders(cellStyle, left, right, top, bottom);

            // The solid foreground pattern makes the fill foreground color, set next, show as the
            // background.
            cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            applyFillColor(cellStyle, fillColor);

            cellStyle.setFont((Font) fontCache.get(fontKey));

            cellStyle.setDataFormat(format);

            cellStyle.setLocked(locked);

            styleCache.put(keyBuff.toString(), cellStyle);            
        }
        
        return cellStyle;
    }

    /**
     * Sets the fill color, defaulting to white.
     */
    protected void applyFillColor(CellStyle cellStyle, String fillColor) {
        // White is kept when findClosestColor finds nothing, such as for a null color.
        short bkColor = HSSFColor.WHITE.index;

        HSSFColor hc = findClosestColor(fillColor);
        if (hc != null) {
            bkColor = hc.getIndex();
        }

        cellStyle.setFillForegroundColor(bkColor);
    }
    
    protected void applyFontColor(Font font, String fontColor) {
        // Black is the fallback when findClosestColor returns null.
        short ftColor = HSSFColor.BLACK.index;

        HSSFColor hc = findClosestColor(fontColor);
        if (hc != null) {
            ftColor = hc.getIndex();
        }
        font.setColor(ftColor);
    }
    
    /**
     * Maps a border piece to its POI border style and color index.
     * @param borderPiece
     * @return { border style, color index }
     */
    protected Object[] getBorderSettings(BorderPiece borderPiece) {
        // Index 0 holds the border style and index 1 the color index, both boxed as Short because
        // applyBorders casts them back.
        Object[] ret = new Object[2];
        
        short bkColor = HSSFColor.BLACK.index;
        // A missing piece means no border; the color slot is still filled so the style key has
        // both parts.
        if (borderPiece == null) {
            ret[0] = new Short((short) CellStyle.BORDER_NONE);
            ret[1] = new Short((short) bkColor);
            return ret;
        }
        
        int border = CellStyle.BORDER_THIN;

        // Width above 1 wins over style, so a width-2 piece of style 2 becomes thick; style 2
        // alone maps to dashed, style 3 to code 7, and anything else to thin.
        if (borderPiece.getWidth() > 1) {
            border = CellStyle.BORDER_THICK;
        } else if(borderPiece.getStyle() == 2) {
            border = CellStyle.BORDER_DASHED;
        } else if(borderPiece.getStyle() == 3) {
            border = 7;
        } 
            
        ret[0] = new Short((short) border);
        
        HSSFColor hc = findClosestColor(borderPiece.getColor());
        if (hc != null) {
            bkColor = hc.getIndex();
        }
        ret[1] = new Short((short) bkColor);
        return ret;
    }

    /**
     * Applies border styles and colors to the cell style.
     * @param cellStyle
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    protected void applyBorders(CellStyle cellStyle, Object[] left,
            Object[] right, Object[] top, Object[] bottom) {
        // Arrays must come from getBorderSettings; other element types fail the Short casts.
        cellStyle.setBorderLeft(((Short) left[0]));
        cellStyle.setBorderRight(((Short) right[0]));
        cellStyle.setBorderTop(((Short) top[0]));
        cellStyle.setBorderBottom(((Short) bottom[0]));

        cellStyle.setLeftBorderColor(((Short) left[1]));
        cellStyle.setRightBorderColor(((Short) right[1]));
        cellStyle.setTopBorderColor(((Short) top[1]));
        cellStyle.setBottomBorderColor(((Short) bottom[1]));
    }
    
    // Resolves the data format index for the cell
    private short getFormatIndex(ICell cell) {
        // fill-in cells with a control
        if (cell instanceof IFCell) {
            // Only fill-in cells with a control are checked here; all other cells, and controls
            // matching neither test, fall through to the annotation logic.
            if(((ControlContext)cell).getControl() != null) {
                // date/time controls use the control's own format
                if (((ControlContext)cell).getControl().getCtrlType() == 7
                        || ((ControlContext)cell).getControl().getCtrlType() == 8
                        || ((ControlContext)cell).getControl().getCtrlType() == 9) {
                    // Control types 7, 8 and 9 use the control's own pattern, added to the
                    // workbook if new.
                    return dataFormat.getFormat(((ControlContext)cell).getFormatPattern());
                } else if(((ControlContext)cell).getDataType().getDataType() == 0){
                    return (short) BuiltinFormats.getBuiltinFormat("");    
                }
            }
        }
        
        // Property 2 is the annotation; when it matches the marker, the format comes from the raw
        // value instead.
        String annotation = cell.getPropValue(2);
        if ("".equals(annotation)) {
            // derive the format from the value
            Object value = ((Cell2) cell).getRawValue();
            if (value instanceof String) {
                try {
                    // Only a successful parse matters: "12.5" returns a builtin numeric index,
                    // while "abc" throws, is ignored and drops to the default below.
                    Double.parseDouble((String) value);

                    return (short) BuiltinFormats.getBuiltinFormat("");
                } catch (Exception e) {
                }
            } else if (value instanceof Date) {
                // Dates get a custom pattern from the table, added to the workbook on first use.
                return dataFormat.getFormat(strings[3]);
            }

             return (short) BuiltinFormats.getBuiltinFormat(strings[0]);
        } else {
            // derive the format from the annotation
            String[] annos = annotation.split(strings[5]);
            // The annotation is split on a table separator; part 0 picks the branch and part 1,
            // cut at its own delimiter, supplies the pattern, so these annotations need at least
            // two parts.
            if ("".equals(annos[0]) || "".equals(annos[0])) {
                return dataFormat.getFormat(annos[1].split("")[0]);
            } else if ("".equals(annos[0]) || "".equals(annos[0])) {
                // This suffix overrides any pattern and returns the default builtin format.
                if (annotation.endsWith(strings[4])) {
                    return (short) BuiltinFormats.getBuiltinFormat(strings[0]);
                }
                String formatStr=annos[1].split("")[0];
                // A pattern ending in the table suffix loses its last 3 characters, so a
                // 10-character pattern keeps 7; replaceFirst then rewrites the first regex match.
                if(formatStr.endsWith(strings[2])) {
                    // drop the 3-character suffix
                    formatStr=formatStr.substring(0,formatStr.length()-3);
                    formatStr=formatStr.replaceFirst("",strings[1]);
                }
                return dataFormat.getFormat(formatStr);
            } else {
                // Unknown annotation kinds fall back to the default builtin format.
                return (short) BuiltinFormats.getBuiltinFormat(strings[0]);
            }
        }
    }
    
    // Returns the cache key of the cell's font, creating the font if needed
    private String getOrCreateFont(Workbook workbook, ICell cell) {
        // Properties 6 to 11 supply name, size, color, bold, italic and underline.
        String fontName = cell.getPropValue(6);
        // The size is parsed as a float and truncated, so "10.5" gives 10 points.
        short fontSize = (short) Float.parseFloat(cell
                .getPropValue(7));
        String fontColor = cell.getPropValue(8);        

        int bold = Font.BOLDWEIGHT_NORMAL;
        if ("".equals(cell.getPropValue(9)))
            bold = Font.BOLDWEIGHT_BOLD;

        boolean italic = false;
        if ("".equals(cell.getPropValue(10)))
            italic = true;

        int underline = Font.U_NONE;
        if ("".equals(cell.getPropValue(11)))
            underline = Font.U_SINGLE;

        // The key covers all six font attributes, so equal settings map to one Font.
        StringBuffer keyBuff = new StringBuffer();
        keyBuff.append(strings[10]).append(fontName);
        keyBuff.append(strings[8]).append(fontSize);
        keyBuff.append(strings[11]).append(fontColor);
        keyBuff.append(strings[9]).append(bold);
        keyBuff.append(strings[7]).append(italic);
        keyBuff.append(strings[6]).append(underline);
        String key = keyBuff.toString();
        
        Font font = (Font) fontCache.get(key);
        // A new Font is stored under the key; the key, not the Font, is returned so getCellStyle
        // can extend its style key and fetch the Font from fontCache.
        if (font == null) {
            font = workbook.createFont();
            font.setFontName(fontName);
            font.setFontHeightInPoints(fontSize);
            applyFontColor(font, fontColor);
            font.setBoldweight((short) bold);
            font.setItalic(italic);
            font.setUnderline((byte) underline);
            fontCache.put(key, font);
        }
        
        return key;
    }                   

    // Creates a cell comment with the given text
    protected Comment createComment(Drawing drawing, String content) {
        // The anchor is the same on every call: columns 4 to 6, rows 2 to 5, zero offsets.
        CreationHelper factory = workbook.getCreationHelper();
        ClientAnchor anchor = factory.createClientAnchor();
         anchor.setDx1(0);
         anchor.setDy1(0);
         anchor.setDx2(0);
         anchor.setDy2(0);
        anchor.setCol1(4);
        anchor.setRow1(2);
        anchor.setCol2(6);
        anchor.setRow2(5);

        Comment comment = drawing.createCellComment(anchor);
        // The author text comes from the table; the content becomes rich text from the same
        // workbook.
        comment.setAuthor(strings[26]);
        comment.setString(workbook.getCreationHelper().createRichTextString(content));
        return comment;
    }

    // Finds the palette color nearest to an RGB string
    private HSSFColor findClosestColor( String js) {
        if( colorCache==null){
            colorCache = new Hashtable<String, HSSFColor>();
        }

        HSSFColor hc = js == null ? null : (HSSFColor)colorCache.get(js);
        // Only cache misses containing the separator after position 0 are parsed; null and
        // separator-free strings return null without caching.
        if ((hc == null) && (js!=null) && (js.indexOf("")>0)) {
            String[] rgb = js.split("");         
            Map hash=HSSFColor.getTripletHash();
            if( hash != null) {
                Collection colors=hash.keySet();
                if( colors!=null && colors.size()>0) {
                    Iterator it = colors.iterator();
                    // Starting at 999, above the largest possible sum of 765, makes the first
                    // palette color always become the candidate.
                    int dist = 999;
                    
                    while( it.hasNext()) {
                        Object key = it.next();
                        HSSFColor hc1 = (HSSFColor) hash.get(key);
                        short[] t1 = hc1.getTriplet();
                        // Distance is the sum of absolute channel differences: parts 250, 250, 250
                        // against 255, 255, 255 give 15. Only a strictly smaller sum replaces the
                        // candidate, so ties keep the color met first in the map's order;
                        // non-numeric parts throw NumberFormatException.
                        int diff = Math.abs(t1[0] - Integer.parseInt(rgb[0]))
                                + Math.abs(t1[1] - Integer.parseInt(rgb[1]))
                                + Math.abs(t1[2] - Integer.parseInt(rgb[2]));

                        if (diff < dist) {
                            dist = diff;
                            hc = hc1;
                        }
                    }
                }
                // The match is stored under the input text, so later lookups of the same string
                // skip the scan.
                colorCache.put(js, hc);
            }
        }
        return hc;
    }
}
