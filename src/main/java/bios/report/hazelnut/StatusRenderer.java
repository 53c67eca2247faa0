/*
 * Paints a table cell whose background can be tinted by a validity flag and a status label, with
 * an optional frame, focus drawing and a flag icon after the value. paint forwards to
 * paintWithImages, which picks background, edge and text colors from the style bits and the
 * selection, creates a temporary tint color, then draws the frame or the inset cell through
 * drawText and drawCell before disposing the tint. drawCell may place one of two shared flag
 * images after the value text in column 0 of the indicator row. Style bits 4, 8, 0x10, 0x20 and
 * 0x40 switch on the frame, the indicator icon, selection shading, the disabled look and focus
 * drawing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * セルの描画を行うCellRendererクラス
 */
public class StatusRenderer extends StyledCellRenderer {
    /**
     * Status text set through interleaveNewlines and compared in paintWithImages when choosing the
     * background tint.
     */
    private String label;
    /**
     * When false, the cell is tinted grey whatever the label is.
     */
    private boolean valid;

    public StatusRenderer(int style) {
        super(style);

        label = "";
        valid = true;
        this.style |= 0;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores label exactly as given, without changing its text.
     */
    public void interleaveNewlines(String label) {
        this.label = label;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void paint(GC gc, Rectangle rect, int row, int col, Object value, boolean isRowSelected, boolean isCellSelected, boolean isFocus, CellContext context) {
        paintWithImages(gc, rect, row, col, value, isRowSelected, isCellSelected, isFocus, context, null, null, null);
    }

    @Override
    public void paintWithImages(GC gc, Rectangle rect, int row, int col, Object value, boolean isRowSelected, boolean isCellSelected, boolean isFocus, CellContext context, Image image1, Image image2, Point imagePos) {
        // fastPath is read once so the whole paint uses one value; when it is set, several steps
        // below draw a second time instead of stopping early.
        final boolean fast = StyledCellRenderer.fastPath;

        setupFont(gc);

        Color bgColor = null;
        Color background = getBackground();
        Color upperEdge = StyledCellRenderer.highlightColor;
        Color lowerEdge = StyledCellRenderer.highlightColor;
        Color foreground = getForeground();

        // A selected row with bit 0x10 gets the shadow background and default-foreground edges;
        // bit 0x20 is checked afterwards and overrides them, so with both bits set the disabled
        // colors win.
        if (isRowSelected && (style & 0x10) != 0) {
            background = StyledCellRenderer.shadowColor;
            upperEdge = defaultForeground;
            lowerEdge = defaultForeground;
        }

        if (isRowSelected && (style & 0x20) != 0) {
            background = StyledCellRenderer.disabledColor;
            upperEdge = StyledCellRenderer.disabledColor;
            lowerEdge = StyledCellRenderer.disabledColor;
            foreground = StyledCellRenderer.separatorColor;
        }

        RGB rgb = null;
        // The grey tint for an invalid cell takes precedence over any label tint; a null rgb keeps
        // the plain background.
        if (!valid) {
            rgb = new RGB(0xA8, 0xA8, 0xA8);
        } else if ("".equals(label)) {
            rgb = new RGB(0xC1, 0xC1, 0x48);
        } else if ("".equals(label)) {
            rgb = new RGB(0x84, 0xA8, 0x8A);
        }

        if (rgb != null) {
            if (isRowSelected) {
                // On selected rows the tint is mixed with the shadow color at the weight 130
                // passed to blendColors, so the selection stays visible.
                rgb = blendColors(rgb, StyledCellRenderer.shadowColor.getRGB(), 130);
            }
            // The tint Color is created on each paint and disposed at the end of it, so no device
            // color outlives the call.
            bgColor = new Color(gc.getDevice(), rgb);
        }

        // 枠付きの場合は枠を描いた後のセル描画だけで終える
        cells: {
            // Framed style: drawFrame returns the inner rectangle, and the cell is drawn there
            // with the tint, or with the base background when there is no tint. Unless fastPath is
            // set, painting ends after that first drawCell; with fastPath it also draws with the
            // base background and goes on to the unframed steps.
            if ((style & 4) != 0) {
                rect = drawFrame(gc, rect, upperEdge, lowerEdge);

                if (bgColor != null) {
                    drawCell(gc, rect, row, col, value, context, bgColor, foreground);
                    if (!fast) break cells;
                }
                drawCell(gc, rect, row, col, value, context, background, foreground);
                if (!fast) break cells;
            }

            // Paints the outer rectangle through drawText, using the focused variant when the cell
            // has focus and bit 0x40 is set, before the rectangle is inset.
            drawText(gc, rect, "", isFocus && (style & 0x40) != 0);

            // Insets by 2 on the left and top and by 3 on the right and bottom; drawText has
            // already grown rect by 1 in each size, so e.g. a 100x20 cell becomes 96x16 at x+2,
            // y+2.
            rect.x += 2;
            rect.y += 2;
            rect.width -= 5;
            rect.height -= 5;

            if (bgColor != null) {
                drawCell(gc, rect, row, col, value, context, bgColor, foreground);
                // With fastPath, the base background is painted over the tinted cell as well.
                if (fast) {
                    drawCell(gc, rect, row, col, value, context, background, foreground);
                }
            } else {
                drawCell(gc, rect, row, col, value, context, background, foreground);
            }
        }

        if (bgColor != null) bgColor.dispose();
        restoreFont(gc);
    }

    /**
     * Draws the value text with the given colors and, when bit 8 is set, one of the two flag
     * images after it in column 0 of the indicator row; value must be non-null because toString is
     * called on it.
     */
    protected void drawCell(GC gc, Rectangle rect, int row, int col, Object value, CellContext cc, Color bgColor, Color gridColor) {
        Image image = null;
        int imageX = 0;
        int imageY = 0;
        // Kept so the strip freed for the icon can be cleared up to the original right edge after
        // rect.width shrinks.
        int initialWidth = rect.width;

        if (((style & 8) != 0) && cc instanceof IndicatorCellContext) {
            final IndicatorCellContext context = (IndicatorCellContext) cc;

            if (context.getIndicatorRow() == row && cc.getColumnCount() > col && col == 0) {
                final int flag = context.getIndicatorType();

                if (flag == 1) {
                    image = StatusRenderer.FLAG_IMAGE_ONE;
                } else if (flag == 2) {
                    image = StatusRenderer.FLAG_IMAGE_TWO;
                }

                if (image != null) {
                    // The icon goes 11 px past the text start if that is left of the cell's right
                    // edge minus 8; e.g. x 0, width 120 and 50 px of text give textRight 61 and
                    // iconRight 112, so the icon sits at 61.
                    final int textRight = rect.x + 11 + gc.stringExtent(value.toString()).x;
                    final int iconRight = rect.x + rect.width - 8;

                    if (textRight < iconRight) {
                        imageX = textRight;
                        if (StyledCellRenderer.fastPath) {
                            rect.width -= image.getBounds().width + 8;
                        }
                    } else {
                        // For long text the icon is pinned 8 px from the right edge, and the text
                        // area shrinks by the icon width plus 8.
                        imageX = iconRight;
                        rect.width -= image.getBounds().width + 8;
                    }

                    imageY = rect.y + rect.height / 2 - image.getBounds().height / 2;

                    // If the remaining width plus 4 is less than the icon width, the width is
                    // given back and no icon is drawn.
                    if (rect.width + 4 < image.getBounds().width) {
                        rect.width += image.getBounds().width + 8;
                        image = null;
                    }
                }
            }
        }

        drawText(gc, rect, value.toString(), null, gridColor, bgColor);

        if (image != null) {
            // Clears the strip right of the text with the current background, capped so it never
            // passes the original width, then draws the icon over it.
            gc.fillRectangle(rect.x + rect.width, rect.y,
                    Math.min(image.getBounds().width + 8, initialWidth - rect.width - 1),
                    rect.height);
            gc.drawImage(image, imageX, imageY);
        }
    }

    protected void drawText(GC gc, Rectangle rect, String text, boolean isFocused) {
        // rect is changed in place, so callers see the grown size; paintWithImages depends on this
        // before it insets the rectangle.
        ++rect.height;
        ++rect.width;

        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));

        if (isFocused) {
            TextMeasure.drawFocusedString(gc, text, getAlignment(), null, getAlignment(), rect);
            // Without fastPath the focused string replaces the plain one; with it, the plain
            // string is drawn on top as well.
            if (!StyledCellRenderer.fastPath) return;
        }

        TextMeasure.drawString(gc, text, getAlignment(), null, getAlignment(), rect);
    }

    @Override
    public Color getBackground() {
        // A background that has been set explicitly wins; otherwise the widget background system
        // color is used.
        if (background != null) {
            return background;
        }

        return DEFAULT_COLOR;
    }

    public static final Image FLAG_IMAGE_ONE;
    public static final Image FLAG_IMAGE_TWO;

    public static final Color DEFAULT_COLOR;

    static {
        // The images and the default color are taken from the current Display when the class
        // loads, so the class must first be used on the SWT UI thread.
        Display current = Display.getCurrent();
        FLAG_IMAGE_ONE = TextMeasure.loadImage(current, decode(""));
        current = Display.getCurrent();
        FLAG_IMAGE_TWO = TextMeasure.loadImage(current, decode(""));
        DEFAULT_COLOR = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    }

    // 埋め込み文字列を復号する
    private static String decode(String s) {
        // Each character is XORed with a key that cycles over five positions.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
