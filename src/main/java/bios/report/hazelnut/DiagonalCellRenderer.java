/*
 * Paints one report cell with diagonal lines and up to three pieces of text placed in the areas
 * the lines create. Callers set the colors, font, style, text and the outlined and shadowed flags
 * through setters. paintBounds then checks the graphics context and hands the bounds to drawCell.
 * drawCell chooses between two layouts by diagonalStyle: a single diagonal with two text pieces in
 * opposite corners, or two lines meeting at a corner with three pieces. Each piece is drawn
 * through TextPainter.paintText with the current outlined and shadowed flags.
 */
package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draw diagonal line and text in the cell.<br>
 * 
 */
public class DiagonalCellRenderer extends AbstractLayoutItem {
    /**
     * Messages for the two argument checks: index 0 for a null graphics context in paintBounds,
     * index 1 for null text in setText.
     */
    private static final String[] MESSAGES = { decode(""), decode("") };

    private Color textColor;
    private Color lineColor;
    /**
     * Chooses the layout in drawCell. A value that matches neither layout check leaves the cell
     * undrawn, apart from setting the font on the graphics context.
     */
    private String diagonalStyle;
    private Font font;
    private boolean shadowed;
    private boolean outlined;
    private String text;

    /**
     * Construct a <code>Diagnoal Cellrenderer</code> with default cell size.
     */
    public DiagonalCellRenderer() {
        // Delegates with empty text and a span of 1 by 1.
        this("", 1, 1);
    }

    /**
     * Construct a <code>Diagnoal Cellrenderer</code> with default cell size.
     * 
     * @param text text
     */
    public DiagonalCellRenderer(String text) {
        this(text, 1, 1);
    }

    /**
     * Construct a <code>Diagnoal Cellrenderer</code> with spans.
     * 
     * @param text text
     * @param width spans in x
     * @param height spans in y
     */
    public DiagonalCellRenderer(String text, int width, int height) {
        // width and height are spans in cells handed to AbstractLayoutItem. setText then rejects
        // null text.
        super(width, height);

        setText(text);
    }

    //~ Methods ........................................................................................................................

    // Decodes a string constant with a repeating five-value XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void paintBounds(Graphics2D grxContainer, int x, int y, int width, int height) {
        if (grxContainer == null) {
            throw new IllegalArgumentException(MESSAGES[0]);
        }

        // Packs the bounds into one Rectangle that drawCell uses for all line and text positions.
        drawCell(grxContainer, new Rectangle(x, y, width, height));
    }

    /**
     * Retrive font of this text.
     * 
     * @return font
     */
    public Font getFont() {
        return font;
    }

    /**
     * Set font of this text
     * 
     * @param f font
     */
    public void setFont(Font f) {
        this.font = f;
    }

    /**
     * Retrive color of this text
     * 
     * @return text color
     */
    public Color getTextColor() {
        return textColor;
    }

    /**
     * Set color of this text
     * 
     * @param c text color
     */
    public void setTextColor(Color c) {
        this.textColor = c;
    }

    /**
     * Get text of this renderer
     * 
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * Set text of this renderer
     * 
     * @param text text of this renderer
     */
    public void setText(String text) {
        // Null is rejected here. Empty text is allowed, and drawCell then falls back to three
        // empty pieces.
        if (text == null) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        this.text = text;
    }

    /**
     * @param diagonalColor the diagonalColor to set
     */
    public void setLineColor(Color diagonalColor) {
        this.lineColor = diagonalColor;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    // Draw cell
    // Divid text into multi line
    private void drawCell(Graphics2D g, Rectangle rect) {
        // Fractions of the cell size where the second layout's lines meet the edges: half the
        // width, and 0.4 of the height (or 1 - 0.4 = 0.6 in the mirrored style).
        final float HX = 0.5f;
        final float HY = 0.4f;

        // Fallback used when text is null or empty, so both layouts always have pieces to read.
        String[] lines = { "", "", "" };

        if ((text != null) && (text.length() != 0)) {
            lines = text.split("");
        }

        Color diagonalColor = lineColor;
        Color fc = textColor;

        Font f = font;
        g.setFont(f);
        
        // First layout: one diagonal with up to two text pieces in opposite corners. Pieces after
        // the second are not drawn.
        if ("".equals(diagonalStyle) || "".equals(diagonalStyle)) {
        	String sTop = "";
            String sBottom = "";
            
            if (lines.length == 1) {
              sTop = lines[0];
            }
            if (lines.length > 1) {
              sTop = lines[0];
              sBottom = lines[1];
            }
                        
            g.setColor(diagonalColor);
            // One style runs the line from the top-left to the bottom-right corner. The other runs
            // it from the top-right to the bottom-left corner.
            if ("".equals(diagonalStyle)) {
            	g.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
            } else {
            	g.drawLine(rect.x + rect.width, rect.y, rect.x, rect.y + rect.height);
            }
            // Draw text
            g.setColor(fc);
                                    
            // 第一行
            Point p3 = new Point(g.getFontMetrics().stringWidth(sTop), g.getFontMetrics().getHeight());
            // Each piece is measured with the current font and painted in a box one pixel larger
            // than its text, inset 2 pixels from its corner. For rect (10, 20, 100, 60) and a font
            // height of 14, the bottom-left placement puts the box top at 20 + 60 - 14 - 2 = 64.
            if ("".equals(diagonalStyle)) {
            	TextPainter.paintText(g, sTop, rect.x + 2, rect.y + rect.height - p3.y - 2, p3.x + 1, p3.y + 1, 2,
            			1, outlined, shadowed);
            } else {
            	TextPainter.paintText(g, sTop, rect.x + 2, rect.y + 2, p3.x + 1, p3.y + 1, 2,
            			1, outlined, shadowed);
            }
            
            
            // 第二行
            p3 = new Point(g.getFontMetrics().stringWidth(sBottom), g.getFontMetrics().getHeight());
            if ("".equals(diagonalStyle)) {
            	// The second piece is right-aligned: its x is the right edge minus its width and
            	// the 2-pixel inset. It goes at the top or the bottom depending on the style.
            	TextPainter.paintText(g, sBottom, rect.x + rect.width - p3.x - 2, rect.y +2, p3.x + 1, p3.y + 1, 
            	2, 1, outlined, shadowed);
            } else {
            	TextPainter.paintText(g, sBottom, rect.x + rect.width - p3.x - 2, rect.y + rect.height - p3.y - 2, p3.x + 1, p3.y + 1, 
            			2, 1, outlined, shadowed);
            }
            // Returning here keeps the second layout's checks from also running on the same cell.
            return;
        }
        // Second layout: two lines sharing a corner divide the cell into three areas for up to
        // three pieces.
        if ("".equals(diagonalStyle) || "".equals(diagonalStyle)) {
            String sTop = "";
            String sCenter = "";
            String sBottom = "";
            if (lines.length == 1) {
                sTop = lines[0];
            }
            if (lines.length == 2) {
              sTop = lines[0];
              sCenter = lines[1];
            }
            if (lines.length > 2) {
              sTop = lines[0];
              sCenter = lines[1];
              sBottom = lines[2];
            }

            g.setColor(diagonalColor);
            // Draw diagonal line
            if ("".equals(diagonalStyle)) {
            	// Both lines end at the bottom-right corner. They start on the left edge at 40
            	// percent of the height and on the top edge at half the width, so a 100 by 60 cell
            	// at the origin gets start points (0, 24) and (50, 0).
            	g.drawLine(rect.x, (int) (rect.y + rect.height * HY), rect.x + rect.width, rect.y + rect.height);
                g.drawLine((int) (rect.x + rect.width * HX), rect.y, rect.x + rect.width, rect.y + rect.height);
            } else {
            	// Both lines start at the top-left corner. One ends on the bottom edge at half the
            	// width, the other on the right edge at 60 percent of the height.
            	g.drawLine(rect.x, rect.y, (int) (rect.x + rect.width * (1 - HX)), rect.y + rect.height);
            	g.drawLine(rect.x, rect.y, rect.x + rect.width, (int) (rect.y + rect.height * (1 - HY)));
            }
            // Draw text
            g.setColor(fc);

            // 第一行
            Point p3 = new Point(g.getFontMetrics().stringWidth(sTop), g.getFontMetrics().getHeight());
            TextPainter.paintText(g, sTop, rect.x + 2, rect.y + rect.height - p3.y - 2, p3.x + 1, p3.y + 1, 2,
                  1, outlined, shadowed);

            // 中央
            p3 = new Point(g.getFontMetrics().stringWidth(sCenter), g.getFontMetrics().getHeight());
            // Centres the middle piece within half the cell width. Width 100 and text width 30
            // give (50 - 30) / 2 = 10, so the left-aligned branch uses x = rect.x + 12. Text wider
            // than half the cell gives an offset of 0 or less and no shift.
            int offset = (int) (rect.width * HX - p3.x) / 2;
            int x;
            int y;
            if ("".equals(diagonalStyle)) {
            if (offset > 0) {
              x = rect.x + 2 + offset;
            } else {
              x = rect.x + 2;
            }
            // Keeps the middle piece above the 40 percent line, but never closer than 2 pixels to
            // the top edge.
            y = Math.max(rect.y + (int) (rect.height * HY) - p3.y, rect.y + 2);
            } else {
            	x = rect.x + rect.width - p3.x - 2;
            	if (offset > 0) {
            	  x -= offset;
            	}
            	// Places the middle piece just under the 60 percent line, but at least 2 pixels
            	// above the bottom edge.
            	y = Math.min(rect.y + (int) (rect.height * (1 - HY)) + 2,
            	        rect.y + rect.height - p3.y - 2);
            }
            
            TextPainter.paintText(g, sCenter, x, y, p3.x + 1, p3.y + 1, 2, 1, outlined,
                  shadowed);

            // 第三行
            p3 = new Point(g.getFontMetrics().stringWidth(sBottom), g.getFontMetrics().getHeight());
            // In this layout the third piece sits in the top-right corner and the first in the
            // bottom-left corner, whatever the style.
            TextPainter.paintText(g, sBottom, rect.x + rect.width - p3.x - 2, rect.y + 2, p3.x + 1, p3.y + 1, 
            		2, 1, outlined, shadowed);
        }
    }

	public void setDiagonalStyle(String diagonalStyle) {
	  // Not validated here. The value is read at the next paint.
	  this.diagonalStyle = diagonalStyle;
	}
}
