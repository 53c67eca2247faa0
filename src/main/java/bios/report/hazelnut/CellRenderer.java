/*
 * Paints one report cell onto a Graphics2D in three passes: a background fill with an optional
 * clipped layer image, then content chosen by cell type (text, diagonal header, chart or image),
 * then up to four border lines. Cell edges come from the offset arrays xo and yo, indexed by the
 * 1-based column and row, with the far edge taken at col + colSpan - 1. Fonts for text cells are
 * shared through a static cache that lives until clearFontCache is called.
 * ReportSettings.fallThrough is read on each call and changes which branches run, which colors are
 * forced and which alignments are kept. paintLayerImage is a separate entry point that draws a
 * cell's layer image with its opacity applied.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.core.ICell;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

class CellRenderer {
    /**
     * Points-to-pixels factor of 96/72; getCellFont and paintDiagonalHeader use the same value as
     * a literal, so a 9 pt size becomes 12 px.
     */
    protected static final float pointToPixelScale = 1.3333334F;
    /**
     * Keys are the concatenation of style, face and size, so style 1, face "Serif" and size 12
     * give "1Serif12"; entries stay until clearFontCache empties the map.
     */
    private static Hashtable fontCache = new Hashtable();
    /**
     * paintBackground compares the background property against this sentinel and skips the color
     * fill when they are equal.
     */
    private static final String noFillValue;

    static {
        // Builds the sentinel by XOR-ing each character with a five-value key picked by index
        // modulo 5, then interns the result.
        char[] chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= 
                i % 5 == 0 ? 40 : 
                i % 5 == 1 ? 60 : 
                i % 5 == 2 ? 35 : 
                i % 5 == 3 ? 13 : 64;
        }

        noFillValue = new String(chars).intern();
    }



    /**
     * Face comes from property 6, the bold and italic bits from properties 9 and 10, and the size
     * from property 7 in points, scaled and rounded, so "10.5" gives 14 px. A size that is not a
     * number makes Float.parseFloat throw, and nothing here catches it.
     */
    private static Font getCellFont(ICell c) {
        String face = c.getPropValue(6);
        int style = 0;
        if("".equals(c.getPropValue(9))) style|=Font.BOLD;
        if("".equals(c.getPropValue(10))) style|=Font.ITALIC;
        int size = Math.round(1.3333334F * Float.parseFloat(c.getPropValue(7)));
        // Lookup uses the same key expression as the put below, so an equal style, face and size
        // reuses the cached Font instead of building a new one.
        Font f = (Font) fontCache.get(style + face + size);
        if (f == null) {
            f = new Font(face, style, size);
            fontCache.put(style + face + size, f);
        }
        return f;
    }

    /**
     * Background is painted first so content covers it, and borders last so they sit on top. With
     * col 2 and colSpan 3 the cell spans xo[1] to xo[4], so xo must hold at least col + colSpan
     * entries, and yo likewise for rows.
     */
    public static void paintCell(Graphics2D g, ICell c, int[] xo, int[] yo) {
        boolean fallThrough = ReportSettings.fallThrough;
        int col = c.getColIndex();
        int row = c.getRowIndex();
        int colSpan = c.getColSpan();
        int rowSpan = c.getRowSpan();
        paintBackground(g, c, xo[col - 1], yo[row - 1], xo[col + colSpan - 1], yo[row + rowSpan - 1]);

        // Type 0 is text, 2 is a diagonal header, 1 is a chart, and 3, 4 and 6 are images. Any
        // other type gets only background and borders. The content painters take the cell's own
        // width and height rather than the offset difference.
        dispatch: {
            if (c.getType() == 0) {
               paintText(g, c, xo[col - 1], yo[row - 1], c.getWidth(), c.getHeight());
               if (!fallThrough) {
                   break dispatch;
               }
            }if (c.getType() == 2) {
                paintDiagonalHeader(g, c, xo[col - 1], yo[row - 1], c.getWidth(), c.getHeight());
               if (!fallThrough) {
                   break dispatch;
               }
            } if (1 == c.getType()) {
                paintChart(g, c, xo[col - 1], yo[row - 1], c.getWidth(), c.getHeight());
               if (!fallThrough) {
                   break dispatch;
               }
            } if (3 == c.getType() || 4 == c.getType() || 6 == c.getType()) {
                paintImage(g, c, xo[col - 1], yo[row - 1], c.getWidth(), c.getHeight());
            }
        }

        paintBorders(g, c, xo[col - 1], yo[row - 1], xo[col + colSpan - 1], yo[row + rowSpan - 1]);
    }

    /**
     * Fills the span rectangle when property 16 is not the sentinel and CellDrawUtil can parse it
     * into a color; an unparsable value skips the fill without error.
     */
    private static void paintBackground(Graphics2D g, ICell c, int sx, int sy, int ex, int ey) {
        String bc = c.getPropValue(16);

        if (!noFillValue.equals(bc)) {
            Color color = CellDrawUtil.parseColor(bc);
            if ((color != null)) {
                g.setColor(color);
                g.fillRect(sx, sy, ex - sx, ey - sy);
            }
        }

        CellLayer cellLayer = c.getCellLayer();
        // Only a layer of type 1 adds an image to the background; a missing layer or any other
        // type stops after the fill.
        if (cellLayer == null) {
            return;
        }
        if (cellLayer.getType() != 1) {
            return;
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(cellLayer.getLayerImg()));
            if (image == null) return;
            // The old clip is saved and restored so an image larger than the cell cannot spill
            // outside it, and later content and borders are not limited to this rectangle. Any
            // exception while decoding or drawing is caught and ignored, leaving just the color
            // fill.
            Shape clip = g.getClip();
            g.setClip(sx, sy, ex - sx, ey - sy);
            g.drawImage(image, sx, sy, null);
            g.setClip(clip);

        } catch (Exception e) {
        }
    }

    /**
     * Each side is drawn one pixel up and left of the offsets, so with sx 10 and ex 50 the left
     * line is at x 9 and the right at x 49. Side indexes are 0 top, 1 bottom, 2 left and 3 right.
     * Color and stroke are restored so borders do not change later painting.
     */
    private static void paintBorders(Graphics2D g, ICell c, int sx, int sy, int ex, int ey) {
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();

        List[] sb = c.getSelfBorders();
        drawBorderSide(g, sb, 2, sx - 1, sy - 1, sx - 1, ey - 1);
        drawBorderSide(g, sb, 3, ex - 1, sy - 1, ex - 1, ey - 1);
        drawBorderSide(g, sb, 0, sx - 1, sy - 1, ex - 1, sy - 1);
        drawBorderSide(g, sb, 1, sx - 1, ey - 1, ex - 1, ey - 1);

        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }

    /**
     * Only the first BorderPiece of a side's list is used; a null or empty list draws nothing, and
     * sb must have at least four slots.
     */
    private static void drawBorderSide(Graphics2D g, List[] sb, int side, int xStart, int yStart, int xEnd, int yEnd) {
        if ((sb[side] != null) && (sb[side].size() > 0)) {
            BorderPiece bp = (BorderPiece) sb[side].get(0);
            g.setStroke(createBorderStroke(bp.getStyle(), bp.getWidth()));
            g.setColor(CellDrawUtil.parseColor(bp.getColor()));
            g.drawLine(xStart, yStart, xEnd, yEnd);
        }
    }

    /**
     * Style 1 is solid, 2 a 12-on 3-off dash, 3 a 2-on 2-off dot, and 4 a dash-dot-dot pattern;
     * any other value falls back to solid. The dashed strokes use CAP_BUTT (0), JOIN_ROUND (1), a
     * miter limit of 2 and a dash phase of 1.
     */
    private static BasicStroke createBorderStroke(int style, int lineWidth) {
        if (style == 1) {
            return new BasicStroke(lineWidth);
        }
        if (style == 2) {
            return new BasicStroke(lineWidth, 0, 1, 2.0F, new float[]{12.0F, 3.0F}, 1.0F);
        }

        if (style == 3) {
            return new BasicStroke(lineWidth, 0, 1, 2.0F, new float[]{2.0F, 2.0F}, 1.0F);
        }

        if (style == 4) {
            return new BasicStroke(lineWidth, 0, 1, 2.0F, new float[]{12.0F, 2.0F, 3.0F, 2.0F, 3.0F, 2.0F}, 1.0F);
        }
        return new BasicStroke(lineWidth);
    }

    /**
     * Text color comes from property 8, and black is used when it does not parse; fallThrough
     * forces black either way. Alignment codes from properties 13 and 14 default to 0 when no test
     * matches and are passed through unchanged to CellDrawUtil.drawText.
     */
    private static void paintText(Graphics2D g, ICell c, int sx, int sy, int width, int height) {
        boolean fallThrough = ReportSettings.fallThrough;
        Color color = CellDrawUtil.parseColor(c.getPropValue(8));
        if (color != null) {
            g.setColor(color);
            if (fallThrough) g.setColor(Color.BLACK);
        } else {
            g.setColor(Color.BLACK);
        }

        g.setFont(getCellFont(c));
        int leftRightAlign;
        if ("".equals(c.getPropValue(13))) leftRightAlign = 2;
        else if ("".equals(c.getPropValue(13))) leftRightAlign = 0;
        else if ("".equals(c.getPropValue(13))) leftRightAlign = 4;
        else leftRightAlign = 0;
        if (fallThrough) leftRightAlign = 0;
        int topBottomAlign;
        if ("".equals(c.getPropValue(14))) topBottomAlign = 1;
        else if ("".equals(c.getPropValue(14))) topBottomAlign = 0;
        else if ("".equals(c.getPropValue(14))) topBottomAlign = 3;
        else topBottomAlign = 0;
        if (fallThrough) topBottomAlign = 0;
        boolean letterScale = "".equals(c.getPropValue(12));
        boolean autoWidthScale = "".equals(c.getPropValue(11));

        // Indent from property 15; a missing or non-numeric value leaves 0. With sx 100, width 80
        // and indent 5, horizontal code 2 gives sx 105 and width 75, while code 4 keeps sx 100 and
        // width 75, so the gap is taken from the right side instead.
        int lValue = 0;
        try {
            lValue = Integer.parseInt(c.getPropValue(15));
        } catch (Exception e) {
        }
        if (lValue > 0) {
            if (leftRightAlign != 4) sx += lValue;
            width -= lValue;
        }

        // Property 33 decides between drawing the view text and painting the cell's image into the
        // indented area; under fallThrough both run, with the image drawn over the text.
        if ("".equals(c.getPropValue(33))) {
            CellDrawUtil.drawText(g, c.getView(), sx, sy, width, height, leftRightAlign, topBottomAlign, autoWidthScale, letterScale);
            if (!fallThrough) return;
        }
        paintImage(g, c, sx, sy, width, height);
    }

    /**
     * The drawing area is inset by 2 px on the right and bottom. The font is built directly rather
     * than through the cache, with the same property rules as getCellFont. cf is the text color
     * (property 8), cl the line color (property 19), and angle (property 18) selects the layout.
     * The view text is split into labels.
     */
    private static void paintDiagonalHeader(Graphics2D g, ICell c, int sx, int sy, int width, int height) {
        boolean fallThrough = ReportSettings.fallThrough;
        Rectangle displayAreaBounds = new Rectangle(sx, sy, width - 2, height - 2);

        int style = 0;
        if ("".equals(c.getPropValue(9))) style |= 1;
        if ("".equals(c.getPropValue(10))) style |= 2;
        g.setFont(new Font(c.getPropValue(6), style, Math.round(1.3333334F * Float.parseFloat(c.getPropValue(7)))));

        Color cf = CellDrawUtil.parseColor(c.getPropValue(8));
        Color cl = CellDrawUtil.parseColor(c.getPropValue(19));
        String angle = c.getPropValue(18);

        boolean letterScale = "".equals(c.getPropValue(12));
        boolean autoWidthScale = "".equals(c.getPropValue(11));
        String value = c.getView();
        String[] ahv = value.split("");
        boolean diagonalAlgorithm = "".equals(angle) || "".equals(angle);
        if (diagonalAlgorithm) {
            String hV = "";
            String vV = "";
            // One part fills only the first label; two or more use the first two and drop the
            // rest.
            if (ahv.length == 1) {
                hV = ahv[0];
            }
            if (ahv.length > 1) {
                hV = ahv[0];
                vV = ahv[1];
            }
            g.setColor(cl);

            // One angle value draws the top-left to bottom-right diagonal, and the other draws the
            // top-right to bottom-left one; fallThrough adds the second line to the first case.
            if ("".equals(angle)) {
                g.drawLine(displayAreaBounds.x, displayAreaBounds.y, displayAreaBounds.x + displayAreaBounds.width, displayAreaBounds.y + displayAreaBounds.height);
               if (fallThrough)
                   g.drawLine(displayAreaBounds.x + displayAreaBounds.width, displayAreaBounds.y, displayAreaBounds.x, displayAreaBounds.y + displayAreaBounds.height);
            } else {
                g.drawLine(displayAreaBounds.x + displayAreaBounds.width, displayAreaBounds.y, displayAreaBounds.x, displayAreaBounds.y + displayAreaBounds.height);
            }

            g.setColor(cf);

            // The Point serves as a width and height pair: x is the label's pixel width and y the
            // font line height, and drawText gets a box one pixel larger in each direction.
            Point valueSize = new Point(g.getFontMetrics().stringWidth(hV), g.getFontMetrics().getHeight());

            int vX;
            int vY;
            // With the top-left diagonal, the first label sits in the bottom-left triangle and the
            // second in the top-right; with the other diagonal, the first goes top-left and the
            // second bottom-right, each 2 px in from the edges.
            if ("".equals(angle)) {
                vX = displayAreaBounds.x + 2;
                vY = displayAreaBounds.y + displayAreaBounds.height - valueSize.y - 2;
                if (fallThrough) {
                    vX = displayAreaBounds.x + 2;
                    vY = displayAreaBounds.y + 2;
                }
            } else {
                vX = displayAreaBounds.x + 2;
                vY = displayAreaBounds.y + 2;
            }
            CellDrawUtil.drawText(g, hV, vX, vY, valueSize.x + 1, valueSize.y + 1, 2, 1, autoWidthScale, letterScale);

            valueSize = new Point(g.getFontMetrics().stringWidth(vV), g.getFontMetrics().getHeight());

            if ("".equals(angle)) {
                vX = displayAreaBounds.x + displayAreaBounds.width - valueSize.x - 2;
                vY = displayAreaBounds.y + 2;
                if (fallThrough) {
                    vX = displayAreaBounds.x + displayAreaBounds.width - valueSize.x - 2;
                    vY = displayAreaBounds.y + displayAreaBounds.height - valueSize.y - 2;
                }
            } else {
                vX = displayAreaBounds.x + displayAreaBounds.width - valueSize.x - 2;
                vY = displayAreaBounds.y + displayAreaBounds.height - valueSize.y - 2;
            }
            CellDrawUtil.drawText(g, vV, vX, vY, valueSize.x + 1, valueSize.y + 1, 2, 1, autoWidthScale, letterScale);
           if (!fallThrough) return;
        }
        // Three-part layout: x 0.5 and y 0.4 are fractions of the width and height where the two
        // lines meet the edges.
        if (("".equals(angle)) || ("".equals(angle))) {
            float x = 0.5F;
            float y = 0.4F;

            String v1 = "";
            String v2 = "";
            String v3 = "";
            if (ahv.length == 1) {
                v1 = ahv[0];
            }
            if (ahv.length == 2) {
                v1 = ahv[0];
                v2 = ahv[1];
            }
            if (ahv.length > 2) {
                v1 = ahv[0];
                v2 = ahv[1];
                v3 = ahv[2];
            }

            g.setColor(cl);

            // On a 100 by 50 area at the origin, the first angle draws (0,20) to (100,50) and
            // (50,0) to (100,50); otherwise the lines are (0,0) to (50,50) and (0,0) to (100,30).
            lines: {
                if ("".equals(angle)) {
                    g.drawLine(displayAreaBounds.x, (int)(displayAreaBounds.y + displayAreaBounds.height * y), displayAreaBounds.x + displayAreaBounds.width, displayAreaBounds.y + displayAreaBounds.height);

                    g.drawLine((int)(displayAreaBounds.x + displayAreaBounds.width * x), displayAreaBounds.y, displayAreaBounds.x + displayAreaBounds.width, displayAreaBounds.y + displayAreaBounds.height);
                    if (!fallThrough) break lines;
                }
                g.drawLine(displayAreaBounds.x, displayAreaBounds.y, (int)(displayAreaBounds.x + displayAreaBounds.width * (1.0F - x)), displayAreaBounds.y + displayAreaBounds.height);

                g.drawLine(displayAreaBounds.x, displayAreaBounds.y, displayAreaBounds.x + displayAreaBounds.width, (int)(displayAreaBounds.y + displayAreaBounds.height * (1.0F - y)));
            }
            g.setColor(cf);

            // The first label always goes bottom-left and the third top-right; only the middle
            // label's position depends on the angle.
            Point valueSize = new Point(g.getFontMetrics().stringWidth(v1), g.getFontMetrics().getHeight());
            CellDrawUtil.drawText(g, v1, displayAreaBounds.x + 2, displayAreaBounds.y + displayAreaBounds.height - valueSize.y - 2, valueSize.x + 1, valueSize.y + 1, 2, 1, autoWidthScale, letterScale);

            valueSize = new Point(g.getFontMetrics().stringWidth(v2), g.getFontMetrics().getHeight());
            // Centers the middle label within half the width: with width 100 and label width 30,
            // offset is (50 - 30) / 2 = 10. A label wider than half gives an offset of zero or
            // less, and no shift is applied.
            int offset = (int)(displayAreaBounds.width * x - valueSize.x) / 2;

            int vX;
            int vY;
            position: {
                if ("".equals(angle)) {
                    if (offset > 0)
                        vX = displayAreaBounds.x + 2 + offset;
                    else
                        vX = displayAreaBounds.x + 2;
                    // The label is kept at least 2 px below the top while sitting just above the
                    // 40% height line.
                    vY = Math.max(displayAreaBounds.y + (int)(displayAreaBounds.height * y) - valueSize.y, displayAreaBounds.y + 2);
                    if (!fallThrough) break position;
                }
                vX = displayAreaBounds.x + displayAreaBounds.width - valueSize.x - 2;
                if (offset > 0)
                    vX -= offset;
                // The label is placed just below the 60% height line but clamped so it stays 2 px
                // above the bottom.
                vY = Math.min(displayAreaBounds.y + (int)(displayAreaBounds.height * (1.0F - y)) + 2, displayAreaBounds.y + displayAreaBounds.height - valueSize.y - 2);
            }
            CellDrawUtil.drawText(g, v2, vX, vY, valueSize.x + 1, valueSize.y + 1, 2, 1, autoWidthScale, letterScale);

            valueSize = new Point(g.getFontMetrics().stringWidth(v3), g.getFontMetrics().getHeight());
            CellDrawUtil.drawText(g, v3, displayAreaBounds.x + displayAreaBounds.width - valueSize.x - 2, displayAreaBounds.y + 2, valueSize.x + 1, valueSize.y + 1, 2, 1, autoWidthScale, letterScale);
        }
    }

    /**
     * The cell's image object is cast to ChartDef, so any other non-null type throws
     * ClassCastException. The chart is rendered at the cell size and drawn into that same
     * rectangle.
     */
    private static void paintChart(Graphics2D g, ICell c, int sx, int sy, int width, int height)
    {
        ChartDef chartDef = (ChartDef)c.getImage();
        if (chartDef != null) {
            BufferedImage image = ChartFactory.createImage(chartDef, width, height);
            g.drawImage(image, sx, sy, width, height, null);
        }
    }

    /**
     * Only a byte[] payload is decoded. The decoded image is copied onto an opaque white
     * TYPE_INT_RGB canvas, so transparent areas show as white. An IOException is printed and
     * leaves nothing drawn.
     */
    private static void paintImage(Graphics2D g, ICell c, int sx, int sy, int width, int height)
    {
        boolean fallThrough = ReportSettings.fallThrough;
        BufferedImage image = null;
        Object obj = c.getImage();
        if (((obj instanceof byte[]))) {
            try {
                image = ImageIO.read(new ByteArrayInputStream((byte[])obj));
                if (image == null) return;

                int iw = image.getWidth();
                int ih = image.getHeight();
                BufferedImage image2 = new BufferedImage(iw, ih, 
                    1);
                Graphics2D g2 = image2.createGraphics();
                g2.setColor(Color.WHITE);
                g2.fillRect(0, 0, iw, ih);
                g2.drawImage(image, 0, 0, iw, ih, 0, 0, iw, ih, null);
                g2.dispose();
                image = image2;
            }
            catch (IOException e) {
                e.printStackTrace(); 
            }
            if (image == null) return;
            int offsetX = 0;
            int offsetY = 0;

            int clipX = 0;
            int clipY = 0;
            int viewWidth = image.getWidth();
            int viewHeight = image.getHeight();

            // Alignment uses the same properties 13 and 14 as text. The first test keeps offset 0,
            // the second centers, and the third aligns to the far edge.
            String hPos = c.getPropValue(13);
            String vPos = c.getPropValue(14);
            horizontal: {
                if ("".equals(hPos)) break horizontal;
                if (hPos.equals(""))
                {
                    offsetX = (width - viewWidth) / 2;
                    if (!fallThrough) break horizontal;
                }
                if (hPos.equals(""))
                    offsetX = width - viewWidth;
            }
            vertical: {
                if ("".equals(vPos)) break vertical;
                if (vPos.equals(""))
                {
                    offsetY = (height - viewHeight) / 2;
                    if (!fallThrough) break vertical;
                }
                if (vPos.equals(""))
                    offsetY = height - viewHeight;
            }
            // A positive offset moves the draw origin. A negative one, when the image is larger
            // than the cell, instead starts the source rectangle at -offset: a 140 px image
            // centered in a 100 px cell gives offset -20, so source columns 20 to 118 are drawn.
            if (offsetX > 0) {
                sx += offsetX;
               if (fallThrough) clipX = -1 * offsetX;
            }
            else {
                clipX = -1 * offsetX;
            }

            if (offsetY > 0) {
                sy += offsetY;
               if (fallThrough) clipY = -1 * offsetY;
            }
            else {
                clipY = -1 * offsetY;
            }
            // Output is capped 2 px inside the cell, so a 60 px image centered in 100 px is drawn
            // 60 px wide at sx + 20.
            int vw = Math.min(viewWidth, width - 2);
            int vh = Math.min(viewHeight, height - 2);
            g.drawImage(image, sx, sy, sx + vw, sy + vh, clipX, clipY, clipX + vw, clipY + vh, null);
        }
    }

    /**
     * Draws the layer at the cell's top-left offset at the image's own size, with no clip. Any
     * exception, including a cell with no layer, is caught and nothing is drawn.
     */
    public static void paintLayerImage(Graphics2D g, ICell c, int[] xo, int[] yo)
    {
        boolean fallThrough = ReportSettings.fallThrough;
        BufferedImage image = null;
        CellLayer cl = c.getCellLayer();
        try {
            image = ImageIO.read(new ByteArrayInputStream(cl.getLayerImg()));
            if (image == null) return;
            if (cl.getOpacity() < 100) {
                // Opacity is a percentage scaled to an 8-bit alpha, so 50 gives 127.
                int transparent = (int)(cl.getOpacity() / 100.0F * 255.0F);
                // replace the alpha of every pixel other than 0xFFFFFF with the layer opacity
                for (int y = image.getMinY(); y < image.getHeight(); 
                        y++) {
                    for (int x = image.getMinX(); x < image.getWidth(); 
                            x++)
                    {
                        int color = image.getRGB(x, y);
                        if (color != 16777215) {
                            image.setRGB(x, y, (transparent & 0xFF) << 24 | color & 0xFFFFFF);
                        }
                        if (fallThrough) break;
                    }
                    if (fallThrough) break;
                }
            }
            g.drawImage(image, xo[c.getColIndex() - 1], yo[c.getRowIndex() - 1], null);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Drops all cached fonts so getCellFont rebuilds them on next use; paintDiagonalHeader does
     * not use the cache and is unaffected.
     */
    public static void clearFontCache() {
        fontCache.clear();
    }
}
