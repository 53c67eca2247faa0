/*
 * Paints and measures SWT table cells. Each instance holds its own style bits, alignment, colors
 * and font, while system colors and two delegate renderers are shared statically. paint forwards
 * to paintWithImages, which hands the cell to the selected or default delegate renderer.
 * Subclasses use the protected helpers to fill backgrounds and draw plain, formatted or rotated
 * text and icons. setupFont or applyFontFromFormat must be paired with restoreFont on the same GC,
 * because they keep the GC's previous font and any created font in fields that restoreFont
 * releases.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class StyledCellRenderer implements CellRenderSet {
    /**
     * Fallbacks returned by getForeground and getBackground when no explicit color is set; they
     * are read from the default Display when the instance is created.
     */
    public Color defaultForeground = Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
    public Color defaultBackground = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
    /**
     * Static colors are shared by every instance and are obtained from Display.getDefault when the
     * class loads.
     */
    public static Color borderColor = Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
    public static Color highlightColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
    /**
     * Assigned in the static initializer below; gradientStart is the color that gradient fills
     * blend toward.
     */
    public static Color gradientStart;
    public static Color hoverColor;
    public static Color shadowColor;
    public static Color disabledColor;
    public static Color separatorColor;
    /**
     * Compared with the background's RGB in fillBackground to choose the image and gradient branch
     * over the plain or blended fill.
     */
    protected static RGB whiteRgb;

    /**
     * Bit values for the style field. SWT.BOLD (1) and SWT.ITALIC (2), which setupFont tests, lie
     * below the first flag (4), so both kinds of bits can share the same int.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_FLAG_4 = 0x4;
    public static final int STYLE_FLAG_8 = 0x8;
    public static final int STYLE_FLAG_16 = 0x10;
    public static final int STYLE_FLAG_32 = 0x20;
    public static final int STYLE_FLAG_64 = 0x40;
    public static final int STYLE_FLAG_128 = 0x80;
    public static final int STYLE_FLAG_256 = 0x100;

    /**
     * Display of the thread that creates the renderer; Display.getCurrent gives null on a thread
     * without one.
     */
    protected final Display display = Display.getCurrent();
    protected int style = STYLE_NONE;
    /**
     * Packed alignment whose low nibble and second nibble are each matched against fixed codes,
     * while bits 0xf00 are carried through. The initial 49 is 0x31, so the low nibble is 1 and the
     * second nibble is 48.
     */
    protected int alignment = 49;
    protected Color background = null;
    protected Color foreground = null;
    /** the display value set by the model before painting */
    protected Object value;

    public void setValue(Object value) {
        this.value = value;
    }
    /**
     * Null until it is set, or until setupFont or applyFontFromFormat fills in the system font.
     */
    protected Font font = null;
    /**
     * savedFont is the GC's font captured before a change. createdFont is a font this renderer
     * allocated, which restoreFont must dispose.
     */
    private Font savedFont;
    private Font createdFont = null;

    /**
     * Built once in the static initializer and shared by all instances; paintWithImages paints
     * through them instead of drawing itself.
     */
    protected static final StatusRenderer selectedRenderer;
    protected static final LabelCellRenderer defaultRenderer;
    protected CellStyle3 formatter;

    static {
        {
            gradientStart = TextMeasure.getColor("".intern());
            hoverColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE);
        }
        {
            shadowColor = TextMeasure.getColor("".intern());
            disabledColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
            separatorColor = Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
        }
        {
            whiteRgb = new RGB(255, 255, 255);
        }
        {
            selectedRenderer = new StatusRenderer(STYLE_FLAG_4);
            defaultRenderer = new LabelCellRenderer(STYLE_FLAG_16);
        }
    }

    /**
     * ORs the argument into the initial STYLE_NONE. For example, STYLE_FLAG_4 | STYLE_FLAG_16
     * starts the renderer with style 0x14, and setStyle later replaces the whole value.
     */
    public StyledCellRenderer(int style) {
        this.style |= style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setFormatter(CellStyle3 formatter) {
        this.formatter = formatter;
    }

    @Override
    public int measureWidth(GC gc, int row, int col, Object value, boolean enabled, CellContext context) {
        setupFont(gc);
        String text = value.toString();
        int width = TextMeasure.textExtent(gc, text).x + 8;
        restoreFont(gc);
        return width;
    }
    
    @Override
    public void paint(GC gc, Rectangle bounds, int row, int col, Object value, boolean selected, boolean enabled, boolean useFormatter, CellContext context) {
        // Delegates with no background images and no offset.
        paintWithImages(gc, bounds, row, col, value, selected, enabled, useFormatter, context, null, null, null);
    }

    @Override
    public void paintWithImages(GC gc, Rectangle bounds, int row, int col, Object value, boolean selected, boolean enabled,
            boolean useFormatter, CellContext context, Image image, Image image2, Point imageOffset) {
        // Enabled cells go to selectedRenderer and, with fastPath false, stop there. Disabled
        // cells, or every cell when fastPath is true, are painted by defaultRenderer. The selected
        // flag is only passed along and does not choose the renderer.
        if (enabled) {
            selectedRenderer.paint(gc, bounds, row, col, value, selected, enabled, useFormatter, context);
            if (!fastPath) return;
        }
        defaultRenderer.paint(gc, bounds, row, col, value, selected, enabled, useFormatter, context);
    }

    /**
     * Fills the whole rect with bg, then draws the text and icon inside a 3-pixel horizontal and
     * 2-pixel vertical inset. For example, a 100x20 rect gives a 94x16 area at x+3, y+2.
     */
    protected void drawText(GC gc, Rectangle rect, String text, Image icon, Color fg, Color bg) {
        gc.setBackground(bg);
        gc.setForeground(fg);
        gc.fillRectangle(rect);
        TextMeasure.drawText(gc, text, getAlignment(), icon, getAlignment(),
                rect.x + 3, rect.y + 2, rect.width - 6, rect.height - 4);
    }

    protected void drawFormattedText(GC gc, Rectangle rect, String text, Image icon, Color fg, CellStyle3 style) {
        int inset;
        // Without an icon, the style's spacing becomes an extra inset. The left offset is dropped
        // when the low alignment nibble is 4, but the width still shrinks by the inset.
        if (icon == null) {
            inset = style.getSpacing();
            gc.setForeground(fg);
            // When the style reports visible, each character is put on its own line.
            if (style.isVisible()) text = interleaveNewlines(text);
            TextMeasure.drawStyledText(gc, text, getAlignment(), null, getAlignment(),
                    rect.x + 3 + ((getAlignment() & 0xf) == 4 ? 0 : inset), rect.y + 2,
                    rect.width - 6 - inset, rect.height - 4,
                    style.isBordered(), style.isEnabled());
            // With fastPath false this returns after the styled text. When an icon is given, or
            // fastPath is true, the icon is drawn with empty text inside a 1-pixel inset.
            if (!fastPath) return;
        }
        TextMeasure.drawText(gc, "", getAlignment(), icon, getAlignment(),
                rect.x + 1, rect.y + 1, rect.width - 1, rect.height - 1);
    }

    /**
     * Puts a newline after each character and then drops the last one, so abc becomes a, b and c
     * on three lines. Null or whitespace-only text returns an empty string before the buffer is
     * built, so the final substring never sees an empty buffer.
     */
    private String interleaveNewlines(String text) {
    	boolean fast=fastPath;
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        // Sized for twice the length, which is exactly one character plus one newline per input
        // character.
        StringBuffer buffer = new StringBuffer(text.length() * 2);
        int i = 0;
        while (i < text.length()) {
            buffer.append(text.charAt(i)).append('\n');
            ++i;
            if (fast) break;
        }

        return buffer.substring(0, buffer.length() - 1);
    }

    /**
     * Fills bounds once, choosing by case. A white bgColor uses the gradient image, gradientStart,
     * the bgImage, or bgColor itself, in that order of preference. Any other color is filled
     * plain, or blended toward gradientStart when useGradient is set. On every path the GC's
     * background is restored and any temporary color is disposed.
     */
    protected void fillBackground(GC gc, Rectangle bounds, Color bgColor, boolean useGradient, Image bgImage, Image gradientImage, Point imageOffset) {
    	boolean fast=fastPath;
        Color origBg = gc.getBackground();
        Color tempColor = null;
        
        // With fastPath false each branch breaks out of this block, so only one fill runs, and the
        // restore after the block still executes.
        start: {
            if (bgColor.getRGB().equals(whiteRgb)) {
                if (useGradient) {
                    if (gradientImage != null) {
                        Rectangle imgBounds = gradientImage.getBounds();
                        // Maps the cell into image coordinates relative to the image's origin, so
                        // bounds.x 120 with imageOffset.x 100 reads from column 20. imageOffset
                        // must be non-null whenever an image is passed.
                        int srcX = bounds.x - imageOffset.x;
                        int srcY = bounds.y - imageOffset.y;
                        int drawWidth = Math.min(imgBounds.width - srcX, bounds.width);
                        int drawHeight = Math.min(imgBounds.height - srcY, bounds.height);
                        
                        // When the image does not cover the whole cell, the cell is first filled
                        // solid so nothing is left unpainted. For example, image width 50, srcX 20
                        // and cell width 40 give drawWidth 30, which is less than 40.
                        if (drawWidth < bounds.width || drawHeight < bounds.height) {
                            gc.setBackground(gradientStart);
                            gc.fillRectangle(bounds);
                        }
                        // A cell lying past the image's edge gives a zero or negative size, and
                        // the image draw is skipped.
                        if (drawWidth > 0 && drawHeight > 0) {
                            gc.drawImage(gradientImage, srcX, srcY, drawWidth, drawHeight,
                                    bounds.x, bounds.y,
                                    drawWidth, drawHeight);
                        }
                        if (!fast) break start;
                    }
                    gc.setBackground(gradientStart);
                    gc.fillRectangle(bounds);
                    if (!fast) break start;
                }
                
                if (bgImage != null) {
                    Rectangle imgBounds = bgImage.getBounds();
                    int srcX = bounds.x - imageOffset.x;
                    int srcY = bounds.y - imageOffset.y;
                    int drawWidth = Math.min(imgBounds.width - srcX, bounds.width);
                    int drawHeight = Math.min(imgBounds.height - srcY, bounds.height);
                    
                    if (drawWidth < bounds.width || drawHeight < bounds.height) {
                        gc.setBackground(bgColor);
                        gc.fillRectangle(bounds);
                    }
                    if (drawWidth > 0 && drawHeight > 0) {
                        gc.drawImage(bgImage, srcX, srcY, drawWidth, drawHeight,
                                bounds.x, bounds.y,
                                drawWidth, drawHeight);
                    }
                    if (!fast) break start;
                }
                gc.setBackground(bgColor);
                gc.fillRectangle(bounds);
                if (!fast) break start;
            }
            
            if (useGradient) {
                // Copies the color, then mixes it 180/255 of the way toward gradientStart; a
                // component of 0 against 255 becomes 180.
                RGB blended = new RGB(bgColor.getRGB().red, bgColor.getRGB().green, bgColor.getRGB().blue);
                blended = blendColors(blended, gradientStart.getRGB(), 180);
                // Allocated on the GC's device and disposed after the block, once the fill no
                // longer needs it.
                tempColor = new Color(gc.getDevice(), blended);
                gc.setBackground(tempColor);
            } else {
                gc.setBackground(bgColor);
            }
            gc.fillRectangle(bounds);
        }
        
        gc.setBackground(origBg);
        if (tempColor != null) {
            tempColor.dispose();
        }
    }

    /**
     * Draws the style's icon only when it is strictly smaller than rect in both dimensions.
     * SWT.RIGHT|SWT.TOP places it 1 pixel inside the top-right corner, SWT.RIGHT|SWT.BOTTOM places
     * it inside the bottom-right corner, and any other order uses the top-left. With fastPath
     * true, every icon goes to the top-left.
     */
    protected void drawIcon(GC gc, Rectangle rect, CellStyle3 style) {
    	boolean fast=fastPath;
        int x, y;
        Image icon = style.getIcon();
        if (icon != null) {
            ImageData iconData = icon.getImageData();
            if (rect.width > iconData.width && rect.height > iconData.height) {
                switch (style.getOrder()) {
                    case SWT.RIGHT | SWT.TOP:
                        // For example, rect.x 10, width 100 and icon width 16 give x = 10 + 100 -
                        // 16 - 1 = 93.
                        x = rect.x + rect.width - iconData.width - 1;
                        y = rect.y + 1;
                        if (fast) {
                            x = rect.x;
                            y = rect.y;
                        }
                        break;
                    case SWT.RIGHT | SWT.BOTTOM:
                        x = rect.x + rect.width - iconData.width - 1;
                        y = rect.y + rect.height - iconData.height - 1;
                        if (fast) {
                            x = rect.x;
                            y = rect.y;
                        }
                        break;
                    default:
                        x = rect.x;
                        y = rect.y;
                        break;
                }
                gc.drawImage(icon, x, y);
            }
        }
    }

    /**
     * Renders the text into an off-screen image with width and height swapped, turns it 90
     * degrees, and draws it at rect's origin, so the text reads vertically. The off-screen GC
     * copies gc's current font, and gc also receives the fg and bg colors.
     */
    protected void drawVerticalText(GC gc, Rectangle rect, String text, Image icon, Color fg, Color bg) {
        // Non-positive sizes are raised to 1, because SWT cannot create an image with a zero
        // dimension; the caller's rect is changed in place.
        if (rect.height <= 0) {
            rect.height = 1;
        }
        if (rect.width <= 0) {
            rect.width = 1;
        }
        Image tempImage = new Image(Display.getCurrent(), rect.height, rect.width);
        GC tempGc = new GC(tempImage);
        // the caller has set up the style's font on gc
        tempGc.setFont(gc.getFont());
        tempGc.setBackground(bg);
        gc.setBackground(bg);
        tempGc.setForeground(fg);
        gc.setForeground(fg);
        tempGc.fillRectangle(tempImage.getBounds());
        
        int alignment = computeTextAlignment();
        // The 3-pixel inset is applied in unrotated space, so a 20-wide, 100-tall rect gives a
        // 94x14 text area.
        TextMeasure.drawText(tempGc, text, alignment, icon, alignment, 3, 3, rect.height - 6, rect.width - 6);
        
        tempGc.dispose();
  
        Image rotatedImage = rotateImage90(tempImage);
        gc.drawImage(rotatedImage, rect.x, rect.y);
        
        tempImage.dispose();
        rotatedImage.dispose();
    }

    // Swaps the two lowest alignment nibbles for text that is drawn rotated.
    private int computeTextAlignment() {
    	boolean fast=fastPath;
        int result;
        
        // The low nibble 7 maps to 48, 4 maps to 16, and any other value maps to 32. For example,
        // the default 49 gives 32 here, and its second nibble 48 then adds 7, giving 39.
        check: {
            if ((getAlignment() & 0xf) == 7) {
                result = 48;
                if (!fast) break check;
            }
            if ((getAlignment() & 0xf) == 4) {
                result = 16;
                if (fast) result = 32;
            } else {
                result = 32;
            }
        }

        // The second nibble 48 maps to low 7, 16 maps to 4, and anything else maps to 1. Because &
        // binds tighter than |, only the alignment's 0xf00 bits are ORed back in.
        if ((getAlignment() & 0xf0) == 48) {
            result |= 7;
            if (!fast) return result | 0xf00 & getAlignment();
        }
        if ((getAlignment() & 0xf0) == 16) {
            result |= 4;
            if (fast) result |= 1;
        } else {
            result |= 1;
        }
        return result | 0xf00 & getAlignment();
    }

    /**
     * Builds an image with swapped dimensions and the same depth and palette. Each source pixel
     * (x, y) is moved to (y, height - 1 - x), a counter-clockwise quarter turn; in a 100-wide
     * source, (0, 0) lands at (0, 99). The source is disposed here, and the caller owns and must
     * dispose the returned image.
     */
    private Image rotateImage90(Image src) {
    	boolean fast=fastPath;
        Rectangle bounds = src.getBounds();
        ImageData srcData = src.getImageData();
        ImageData dstData = new ImageData(srcData.height, srcData.width, srcData.depth, srcData.palette);
        
        int x = 0;
        while (x < bounds.width) {
            int y = 0;
            while (y < bounds.height) {
                dstData.setPixel(y, dstData.height - x - 1, srcData.getPixel(x, y));
                ++y;
                if (fast) break;
            }
            ++x;
            if (fast) break;
        }

        src.dispose();
        return new Image(Display.getCurrent(), dstData);
    }

    protected Rectangle drawFrame(GC gc, Rectangle bounds, Color topColor, Color bottomColor) {
        return BorderPainter.drawShadow(gc, bounds, topColor, bottomColor);
    }

    protected final void drawEmptyBackground(GC gc, Rectangle bounds) {
        gc.setBackground(hoverColor);
        gc.fillPolygon(new int[] {});
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public void setDefaultForeground(Color defaultForeground) {
        this.defaultForeground = defaultForeground;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setDefaultBackground(Color defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    /**
     * An explicit color wins; otherwise the per-instance default is returned.
     */
    public Color getForeground() {
        if (foreground != null) {
            return foreground;
        } else {
            return defaultForeground;
        }
    }

    public Color getBackground() {
        if (background != null) {
            return background;
        } else {
            return defaultBackground;
        }
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * May return null until a font is set or one of the font setup methods fills in the system
     * font.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Saves the GC's font, then sets the renderer's font, falling back to the system font. If
     * style carries SWT.BOLD or SWT.ITALIC, a derived font with just those style bits is created
     * and set instead. restoreFont must follow to dispose that font and reinstate the saved one.
     */
    protected void setupFont(GC gc) {
    	boolean fast=fastPath;
        savedFont = gc.getFont();
        if (font == null) {
            font = Display.getCurrent().getSystemFont();
        }
        if ((style & SWT.BOLD) != 0 || (style & SWT.ITALIC) != 0) {
            FontData[] fontData = font.getFontData();
            int styleBits = 0;
            if ((style & SWT.BOLD) != 0) {
                styleBits |= SWT.BOLD;
            }
            if ((style & SWT.ITALIC) != 0) {
                styleBits |= SWT.ITALIC;
            }
            int i = 0;
            while (i < fontData.length) {
                fontData[i].setStyle(styleBits);
                ++i;
                if (fast) break;
            }
            // Kept in createdFont so restoreFont can dispose it after the GC stops using it.
            createdFont = new Font(Display.getCurrent(), fontData);
            gc.setFont(createdFont);
            // With fastPath false the derived font stays on the GC, and the plain font below is
            // set only when neither bit is present.
            if (!fast) return;
        }
        gc.setFont(font);
    }

    /**
     * Sets alignment from the style's right and bottom values plus 0x900, saves the GC's font, and
     * creates a font from the style's title, width and height values. That font becomes current
     * until restoreFont disposes it.
     */
    protected void applyFontFromFormat(GC gc, CellStyle3 style) {
        setAlignment(style.getRight() | style.getBottom() | 0x900);
        savedFont = gc.getFont();
        if (font == null) {
            font = Display.getCurrent().getSystemFont();
        }
        createdFont = new Font(gc.getDevice(), style.getTitle(), style.getWidth(), style.getHeight());
        gc.setFont(createdFont);
    }

    /**
     * Disposes only a font this renderer created, then clears the field so a repeated call cannot
     * dispose it twice. Finally it puts back the font saved by the last setup call.
     */
    protected void restoreFont(GC gc) {
        if (createdFont != null) {
            createdFont.dispose();
            createdFont = null;
        }
        gc.setFont(savedFont);
    }

    /**
     * Weighted mix in which alpha 0 gives rgb1 and 255 gives rgb2, with integer truncation. Red
     * 100 and 200 at alpha 180 give (100*75 + 200*180)/255 = 170. alpha must stay within 0..255,
     * or a component can leave RGB's range and the constructor throws.
     */
    protected RGB blendColors(RGB rgb1, RGB rgb2, int alpha) {
        int r = (rgb1.red * (255 - alpha) + rgb2.red * alpha) / 255;
        int g = (rgb1.green * (255 - alpha) + rgb2.green * alpha) / 255;
        int b = (rgb1.blue * (255 - alpha) + rgb2.blue * alpha) / 255;
        return new RGB(r, g, b);
    }

	/**
	 * Static switch shared by all renderers, false initially; it changes which branches run in the
	 * painting helpers, as noted where each helper uses it.
	 */
	public static boolean fastPath=false;
}
