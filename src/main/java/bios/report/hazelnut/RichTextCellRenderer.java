/*
 * Paints a cell whose text may be a diagonal header. The formatter's colours, font and line lists
 * drive the background, the text split across diagonal lines, an icon and the borders. Colours are
 * created per paint and disposed before returning. Style bit 128, toggled by `setHighlighted`,
 * makes `paintWithImages` finish by drawing an empty background inside the border area. Width is
 * measured from the plain text.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class RichTextCellRenderer extends StyledCellRenderer {
    public RichTextCellRenderer(int style, CellStyle3 formatter) {
        super(style);
        this.formatter = formatter;
    }

    @Override
    public int measureWidth(GC gc, int row, int column, Object value, boolean selected, CellContext context) {
        Point extent = TextMeasure.textExtent(gc, value.toString());
        // Adds 8 pixels of padding to the text width. For example, a 42-pixel-wide string measures
        // 50.
        return extent.x + 8;
    }

    @Override
    public void paint(GC gc, Rectangle bounds, int row, int column, Object value, boolean selected, boolean focused, boolean hovered, CellContext context) {
        // Delegates with no image, overlay or offset, so both paint paths share the same drawing
        // order.
        this.paintWithImages(gc, bounds, row, column, value, selected, focused, hovered, context, (Image)null, (Image)null, (Point)null);
    }

    @Override
    public void paintWithImages(GC gc, Rectangle bounds, int row, int column, Object value, boolean selected, boolean focused, boolean hovered, CellContext context, Image image, Image overlay, Point imageOffset) {
        // Requires a non-null formatter, since fonts, colours, lists and the diagonal type are all
        // read from it.
        this.applyFontFromFormat(gc, this.formatter);
        Color oldForeground = gc.getForeground();
        List firstLines = this.formatter.getLists()[1];
        List secondLines = this.formatter.getLists()[3];
        // Each paint creates three SWT colours and disposes all three below, after the last
        // drawing that uses them.
        Color foreground = new Color(gc.getDevice(), this.formatter.getForeground());
        Color background = new Color(gc.getDevice(), this.formatter.getBackground());
        Color border = new Color(gc.getDevice(), this.formatter.getBorderColor());
        this.fillBackground(gc, bounds, background, selected, image, overlay, imageOffset);
        // The formatter's tooltip value is passed on as the diagonal type that `drawRichText` acts
        // on.
        this.drawRichText(gc, bounds, value.toString(), foreground, border, this.formatter.getTooltip());
        this.drawIcon(gc, bounds, this.formatter);
        Rectangle inner = BorderPainter.drawLineStyles(gc, bounds, borderColor, borderColor, firstLines, secondLines);
        gc.setForeground(oldForeground);
        foreground.dispose();
        background.dispose();
        border.dispose();
        // The empty background is drawn into the rectangle returned by the border painter.
        if ((this.style & 128) != 0) {
            this.drawEmptyBackground(gc, inner);
        }

        this.restoreFont(gc);
    }

    // Draws a diagonal header: types "0"/"2" split the cell into two parts, "1"/"3" into three.
    protected void drawRichText(GC gc, Rectangle bounds, String text, Color textColor, Color lineColor, String diagonalType) {
        // Text is split on commas. Java's `split` drops trailing empty parts, so "A," yields one
        // part. Missing parts are drawn as empty strings and extra parts are ignored.
        boolean flowFlag = fastPath;
        String[] parts = text.split(",");
        if ("2".equals(diagonalType) || "0".equals(diagonalType)) {
            String firstText = "";
            String secondText = "";
            twoParts: {
                if (parts.length == 1) {
                    firstText = parts[0];
                    if (!flowFlag) {
                        break twoParts;
                    }
                }

                if (parts.length > 1) {
                    firstText = parts[0];
                    secondText = parts[1];
                }
            }

            gc.setForeground(lineColor);
            // Type "2" draws the top-left to bottom-right diagonal. Type "0" draws the top-right
            // to bottom-left one.
            if ("2".equals(diagonalType)) {
                gc.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
                if (flowFlag) {
                    gc.drawLine(bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height);
                }
            } else {
                gc.drawLine(bounds.x + bounds.width, bounds.y, bounds.x, bounds.y + bounds.height);
            }

            gc.setForeground(textColor);
            Point firstExtent = gc.stringExtent(firstText);
            int firstX;
            int firstY;
            // Type "2" puts the first part bottom-left. With bounds (0,0,100,40) and a
            // 12-pixel-high extent, it lands at (3, 40-12-2 = 26). Type "0" puts it top-left at
            // (3,2).
            if ("2".equals(diagonalType)) {
                firstX = bounds.x + 3;
                firstY = bounds.y + bounds.height - firstExtent.y - 2;
                if (flowFlag) {
                    firstX = bounds.x + 3;
                    firstY = bounds.y + 2;
                }
            } else {
                firstX = bounds.x + 3;
                firstY = bounds.y + 2;
            }

            TextMeasure.drawText(gc, firstText, getAlignment(), firstX, firstY, firstExtent.x + 1, firstExtent.y + 1, formatter.isBordered(), formatter.isEnabled());
            Point secondExtent = gc.stringExtent(secondText);
            int secondX;
            int secondY;
            // The second part goes to the opposite corner. For type "2" with a 20×12 extent in
            // bounds (0,0,100,40), that is (100-20-3 = 77, 2). For type "0" it is bottom-right at
            // (77, 26).
            if ("2".equals(diagonalType)) {
                secondX = bounds.x + bounds.width - secondExtent.x - 3;
                secondY = bounds.y + 2;
                if (flowFlag) {
                    secondX = bounds.x + bounds.width - secondExtent.x - 3;
                    secondY = bounds.y + bounds.height - secondExtent.y - 2;
                }
            } else {
                secondX = bounds.x + bounds.width - secondExtent.x - 3;
                secondY = bounds.y + bounds.height - secondExtent.y - 2;
            }

            TextMeasure.drawText(gc, secondText, getAlignment(), secondX, secondY, secondExtent.x + 1, secondExtent.y + 1, formatter.isBordered(), formatter.isEnabled());
            // On the usual path, the two-part types end here and never reach the three-part branch
            // below. Any type other than "0" to "3" draws no text.
            if (!flowFlag) {
                return;
            }
        }

        if ("3".equals(diagonalType) || "1".equals(diagonalType)) {
            // The three-part layout splits at half the width and at 40% of the height measured
            // from the top or bottom.
            float widthRatio = 0.5F;
            float heightRatio = 0.4F;
            String firstText = "";
            String secondText = "";
            String thirdText = "";
            threeParts: {
                if (parts.length == 1) {
                    firstText = parts[0];
                    if (!flowFlag) {
                        break threeParts;
                    }
                }

                if (parts.length == 2) {
                    firstText = parts[0];
                    secondText = parts[1];
                    if (!flowFlag) {
                        break threeParts;
                    }
                }

                if (parts.length > 2) {
                    firstText = parts[0];
                    secondText = parts[1];
                    thirdText = parts[2];
                }
            }

            gc.setForeground(lineColor);
            diagonals: {
                // Type "3" draws lines from the left edge at 40% height and from the top edge at
                // mid-width, both ending at the bottom-right corner. Type "1" draws from the
                // top-left corner to mid-bottom and to the right edge at 60% height.
                if ("3".equals(diagonalType)) {
                    gc.drawLine(bounds.x, (int)((float)bounds.y + (float)bounds.height * heightRatio), bounds.x + bounds.width, bounds.y + bounds.height);
                    gc.drawLine((int)((float)bounds.x + (float)bounds.width * widthRatio), bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
                    if (!flowFlag) {
                        break diagonals;
                    }
                }

                gc.drawLine(bounds.x, bounds.y, (int)((float)bounds.x + (float)bounds.width * (1.0F - widthRatio)), bounds.y + bounds.height);
                gc.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, (int)((float)bounds.y + (float)bounds.height * (1.0F - heightRatio)));
            }

            gc.setForeground(textColor);
            Point firstExtent = gc.stringExtent(firstText);
            // For every three-part type, the first part sits in the bottom-left corner and the
            // third part in the top-right corner.
            int firstX = bounds.x + 3;
            int firstY = bounds.y + bounds.height - firstExtent.y - 2;
            TextMeasure.drawText(gc, firstText, getAlignment(), firstX, firstY, firstExtent.x + 1, firstExtent.y + 1, formatter.isBordered(), formatter.isEnabled());
            Point secondExtent = gc.stringExtent(secondText);
            // Centres the second part within half the cell width. For width 100 and a 20-pixel
            // extent, the offset is (50-20)/2 = 15. A wider text gives a negative offset, which is
            // then ignored.
            int offset = (int)((float)bounds.width * widthRatio - (float)secondExtent.x) / 2;
            int secondX;
            int secondY;
            middle: {
                if ("3".equals(diagonalType)) {
                    // For type "3" in bounds (0,0,100,40) with a 20×12 extent, x = 3+15 = 18 and y
                    // = max(16-12, 3) = 4, placing the part just above the 40% line.
                    secondX = offset > 0 ? bounds.x + 3 + offset : bounds.x + 3;
                    secondY = Math.max(bounds.y + (int)((float)bounds.height * heightRatio) - secondExtent.y, bounds.y + 3);
                    if (!flowFlag) {
                        break middle;
                    }
                }

                // For type "1" with the same numbers, x = 100-20-3-15 = 62 and y = min(24+2,
                // 40-12-2) = 26, keeping the text inside the bottom edge.
                secondX = bounds.x + bounds.width - secondExtent.x - 3;
                if (offset > 0) {
                    secondX -= offset;
                }

                secondY = Math.min(bounds.y + (int)((float)bounds.height * (1.0F - heightRatio)) + 2, bounds.y + bounds.height - secondExtent.y - 2);
            }

            TextMeasure.drawText(gc, secondText, getAlignment(), secondX, secondY, secondExtent.x + 1, secondExtent.y + 1, formatter.isBordered(), formatter.isEnabled());
            Point thirdExtent = gc.stringExtent(thirdText);
            int thirdX = bounds.x + bounds.width - thirdExtent.x - 3;
            int thirdY = bounds.y + 2;
            TextMeasure.drawText(gc, thirdText, getAlignment(), thirdX, thirdY, thirdExtent.x + 1, thirdExtent.y + 1, formatter.isBordered(), formatter.isEnabled());
        }
    }

    /**
     * Sets bit 128 when highlighted and clears it otherwise (`-129` is `~128`). For example, style
     * 16 becomes 144 and then returns to 16.
     */
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            this.style |= 128;
            if (!fastPath) {
                return;
            }
        }

        this.style &= -129;
    }
}
