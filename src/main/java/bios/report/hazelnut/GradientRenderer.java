/*
 * A table-cell renderer that draws a numeric value from 0 to 1 as a bar filling part of the cell
 * width. paint picks the frame and colors from the focus state and style bits, paintValue turns
 * the value into a weight, and paintGradient or paintSolid fills the split cell.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public class GradientRenderer extends StyledCellRenderer
{
    public GradientRenderer(int style)
    {
        super(style);
    }
    
    @Override
    public int measureWidth(GC gc, int row, int col, Object value, boolean focus, CellContext context)
    {
        // Always 20, whatever the value or context.
        return 20;
    }
    
    @Override
    public void paint(GC gc, Rectangle r, int row, int col, Object value, boolean focus, boolean hover, boolean select, CellContext context)
    {
        // Focus combined with bit 0x10 draws the value starting from gradientStart and then a
        // focus rectangle. It returns early so the branches below do not paint the cell again.
        if (focus && (style & 0x10) != 0)
        {
            Rectangle rc = drawFrame(gc, r, borderColor, borderColor);
            paintValue(gc, rc, value, gradientStart, getForeground());
            gc.drawFocus(rc.x, rc.y, rc.width, rc.height);
            return;
        }
        
        
        if (focus && (style & 0x20) != 0)
        {
            Rectangle rc = drawFrame(gc, r, disabledColor, disabledColor);
            // defaultBackground is swapped for disabledColor only during paintValue, so the part
            // right of the split takes that color, and is then restored.
            Color oldDefault = defaultBackground;
            setDefaultBackground(disabledColor);
            paintValue(gc, rc, value, getBackground(), getForeground());
            setDefaultBackground(oldDefault);
        }
        else
        {
            Rectangle rc = drawFrame(gc, r, borderColor, borderColor);
            paintValue(gc, rc, value, getBackground(), getForeground());
            
        }
    }
    
    /**
     * Left of the split, a horizontal gradient runs from start to end (vertical is false). The
     * rest is filled with defaultBackground. With width 80 and value 0.25, split is 20, giving a
     * 20-pixel gradient and 60 plain pixels.
     */
    protected void paintGradient(GC gc, Rectangle r, float value, Color start, Color end)
    {
        int split = Math.round(r.width * value);
        
        gc.setForeground(start);
        gc.setBackground(end);
        gc.fillGradientRectangle(r.x, r.y, split, r.height, false);
        
        gc.setBackground(defaultBackground);
        gc.fillRectangle(r.x + split, r.y, r.width - split, r.height);
    }
    
    /**
     * The colors are used the other way round from paintGradient: end fills the left part and
     * start fills the rest.
     */
    protected void paintSolid(GC gc, Rectangle r, Color start, Color end, float value)
    {
        int split = Math.round(r.width * value);
        
        gc.setBackground(end);
        gc.fillRectangle(r.x, r.y, split, r.height);
        
        gc.setBackground(start);
        gc.fillRectangle(r.x + split, r.y, r.width - split, r.height);
    }
    
    protected void paintValue(GC gc, Rectangle r, Object value, Color start, Color end)
    {
        float weight;

        // Float, Double and SizeProvider widths are read as the weight. Any other value, null
        // included, gives 0 and an empty bar.
        if (value instanceof Float)
            weight = ((Float)value).floatValue();
        else if (value instanceof Double)
            weight = ((Double)value).floatValue();
        else if (value instanceof SizeProvider)
            weight = ((SizeProvider)value).getWidth();
        else
            weight = 0.0f;
        
        // clamp to the range 0..1
        if (weight > 1.0f)
            weight = 1.0f;
        // After clamping, a value of 1.5 paints a full bar and -0.2 an empty one.
        if (weight < 0.0f)
            weight = 0.0f;
        
        // Style bit 0x100 picks the gradient fill, and without it the two-color solid fill is
        // used.
        if ((style & 0x100) != 0)
        {
            paintGradient(gc, r, weight, start, end);
        }
        else
        {
            paintSolid(gc, r, start, end, weight);
        }
    }
    
}
