/*
 * Paints table cells with a frame, a background, the value and an optional sort image, choosing
 * the variant from style bits. paint picks colours from the focus state and bits 0x10 and 0x20,
 * then takes either the framed path (bit 4) or the text path with a fixed inset. Both paths end in
 * paintContent, which places a sort image beside the value when bit 8 is set and the context is a
 * ShapeModel.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class PaintedCellRenderer extends CheckBoxRenderer {
    /**
     * Loaded when the class is initialised, on the current display, so the class must first be
     * used on a UI thread.
     */
    public static final Image sortAscImage = TextMeasure.loadImage(Display.getCurrent(), "");
    public static final Image sortDescImage = TextMeasure.loadImage(Display.getCurrent(), "");

    public static final Color defaultBackground2 = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);

    /**
     * Construct the renderer
     */
    public PaintedCellRenderer(int s) {
        super(s);
        style |= 0;
    }

    @Override
    public void paint(GC gc, Rectangle rect, int row, int col, Object value, boolean hasFocus, boolean selected, boolean active, CellContext cellSet) {
        // 1. Setup the colors for background, foreground, and frame.
        Color bg = getBackground();
        Color topLeft = highlightColor;
        Color bottomRight = highlightColor;
        Color text = getForeground();
        
        if (hasFocus)
            if ((style & 0x10) != 0) {
                bg = shadowColor;
                topLeft = defaultForeground;
                bottomRight = defaultForeground;
            }
        
        // Checked after the 0x10 case, so when both bits are set these disabled colours win.
        if (hasFocus)
            if ((style & 0x20) != 0) {
                bg = disabledColor;
                topLeft = disabledColor;
                bottomRight = disabledColor;
                text = separatorColor;
            }
        
        if ((style & 4) != 0) {
            // drawFrame returns the area inside the frame; the content is painted there and the
            // text path below is skipped.
            rect = drawFrame(gc, rect, topLeft, bottomRight);
            	paintContent(gc, rect, row, value, cellSet, bg, text, active);
            	return;
        }
        paintText(gc, rect, "", active && (style & 0x40) != 0);

        // paintText has already grown rect by one pixel in each direction, so the net inset is 2
        // on each side: a width of 100 becomes 101 and then 96.
        rect.x += 2;
        rect.y += 2;
        rect.width -= 5;
        rect.height -= 5;

        // active is passed as the last argument, which paintContent forwards to paintValue.
        paintContent(gc, rect, row, value, cellSet, bg, text, active);
    }

    private void paintContent(GC gc, Rectangle rect, int row, Object value, CellContext cellSet, Color bg, Color text, boolean hasFocus) {
        Image sortImg = null;
		int sortImgLeft = 0;
		int sortImgTop = 0;
		
        // The row argument is what gets compared with the model's sort column.
        if ((style & 8) != 0 && (cellSet instanceof ShapeModel)) {

            if (((ShapeModel)cellSet).getSortColumn() == row) {
                switch (((ShapeModel) cellSet).getSortDirection()) {
                // Direction 1 shows the ascending image, 2 the descending one, and any other value
                // shows no image.
                case 1:
                    sortImg = sortAscImage;
                    break;
                case 2:
                    sortImg = sortDescImage;
                    break;
                }
            
                if (sortImg != null) {
                    /*
                     * Rellocate the value image if overlap the sort image.
                     */
                    int valueRight = rect.x + 11 + gc.stringExtent(value.toString()).x;
                    sortImgLeft = rect.x + rect.width - 8;
                    if (valueRight < sortImgLeft) {
                        sortImgLeft = valueRight;
                    } else {
                        rect.width -= sortImg.getBounds().width + 11;
                    }
                    sortImgTop = rect.y + rect.height / 2 - sortImg.getBounds().height / 2;
                    // If the image would not fit, the width is given back and no image is drawn.
                    if (rect.width + 8 < sortImg.getBounds().width) {
                        rect.width += sortImg.getBounds().width + 11;
                        sortImg = null;
                    }
                }
            }
        }
        paintValue(gc, rect, value, bg, hasFocus);
        if (sortImg != null) {
            // The image area is filled with the current background first, so the value painted
            // underneath does not show through.
            gc.fillRectangle(sortImgLeft, sortImgTop, sortImg.getBounds().width, sortImg.getBounds().height); 
            gc.drawImage(sortImg, sortImgLeft, sortImgTop);
        }
    }

    protected void paintText(GC gc, Rectangle rect, String value, boolean hasFocus) {
        rect.height += 1;
        rect.width += 1;
        
        // The text always uses the system list foreground, whatever text colour paint chose.
        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        if (hasFocus) {
        	TextMeasure.drawFocusedString(gc, value, getAlignment(), null, getAlignment(), rect);
            	return;
        }
        TextMeasure.drawString(gc, value, getAlignment(), null, getAlignment(), rect);
    }
    
    @Override
    public Color getBackground() {
        // An explicitly set background wins; otherwise the system widget background is used.
        if (background != null) {
            return background;
        }
        return defaultBackground2;
    }
}
