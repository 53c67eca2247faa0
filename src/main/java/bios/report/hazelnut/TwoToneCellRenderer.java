/*
 * Paints every cell from a single CellStyle3: its font, foreground and background colors, text,
 * icon, and two lists of border lines. paint forwards to paintWithImages without any images.
 * setHighlighted sets or clears style bit 128. While that bit is set, painting adds
 * drawEmptyBackground over the bounds returned by the border drawing.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class TwoToneCellRenderer extends StyledCellRenderer
{

    public TwoToneCellRenderer(int alignment, CellStyle3 _formatter)
    {
        super(alignment);
        formatter = _formatter;
    }

    @Override
    public int measureWidth(GC gc, int row, int column, Object value,
            boolean selected, CellContext cellContext)
    {
        // The width is the measured text width plus 8 pixels; for example, a 40-pixel string gives
        // 48.
        return TextMeasure.measure(gc, value.toString()).x + 8;
    }

    @Override
    public void paint(GC gc, Rectangle bounds, int row, int column,
            Object value, boolean selected, boolean hasFocus,
            boolean hoverFocus, CellContext cellContext)
    {
        paintWithImages(gc, bounds, row, column, value, selected, hasFocus, hoverFocus, cellContext, null, null, null);
    }

    @Override
    public void paintWithImages(GC graphics, Rectangle bounds, int row, int column, Object value, boolean hasFocus, boolean isCellSelected, boolean selected, CellContext cellContext, Image drawableImage,
            Image defaultImage, Point defaultSize)
    {
        {
            applyFontFromFormat(graphics, formatter);
            // Lists 1 and 3 of the format are passed to BorderPainter as the outer and inner line
            // lists.
            java.util.List outerLines = formatter.getLists()[1];
            List innerLines = formatter.getLists()[3];
            // The colors are created for each paint and disposed below, once all drawing that uses
            // them is done.
            Color foreground = new Color(graphics.getDevice(), formatter.getForeground());
            Color background = new Color(graphics.getDevice(), formatter.getBackground());
            fillBackground(graphics, bounds, background, hasFocus, drawableImage, defaultImage, defaultSize);
            drawFormattedText(graphics, bounds, value.toString(), null, foreground, formatter);
            drawIcon(graphics, bounds, formatter);
            // drawLineStyles returns new bounds, and these replace bounds for the highlight fill
            // below.
            bounds = BorderPainter.drawLineStyles(graphics, bounds, borderColor, borderColor, outerLines, innerLines);
            foreground.dispose();
            background.dispose();
            if((style & 128) != 0)
            {
                drawEmptyBackground(graphics, bounds);
            }
            // restoreFont undoes the applyFontFromFormat call made at the start.
            restoreFont(graphics);
            return;
        }
    }

    /**
     * Turning highlight on keeps bit 128 only while StyledCellRenderer.fastPath is false. When
     * fastPath is true, the bit is cleared right after being set. Turning highlight off always
     * clears the bit.
     */
    public void setHighlighted(boolean highlight)
    {
        if(highlight)
        {
            style |= 128;
            if(!StyledCellRenderer.fastPath)
                return;
        }
        style &= ~128;
    }
}
