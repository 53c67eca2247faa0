/*
 * A mutable settings holder for cell borders. It keeps per-side visibility, color, width and line
 * style, plus spacing, padding, background and foreground colors and a font. The bulk setters
 * write the same value to all four sides, and the per-side setters adjust one side afterwards.
 * Nothing is validated, so any int or null is kept as given.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

public class BorderStyle
{
    /**
     * Sides start hidden until setAllVisible or a per-side setter turns them on.
     */
    private boolean topVisible = false;
    private boolean bottomVisible = false;
    private boolean leftVisible = false;
    private boolean rightVisible = false;
    
    /**
     * Side colors start null until set.
     */
    private RGB topColor = null;
    private RGB bottomColor = null;
    private RGB leftColor = null;
    private RGB rightColor = null;
    
    /**
     * Widths start at -1 and keep that value until a setter changes them.
     */
    private int topWidth = -1;
    private int bottomWidth = -1;
    private int leftWidth = -1;
    private int rightWidth = -1;
    
    /**
     * Spacing and padding start at 1 on both axes.
     */
    private int horizontalSpacing = 1;
    private int verticalSpacing = 1;
    
    private int horizontalPadding = 1;
    private int verticalPadding = 1;
    
    /**
     * These have no initializer, so they start null.
     */
    private RGB backgroundColor;
    private RGB foregroundColor;
    
    /**
     * Only the reference is kept. This class never creates or disposes the font, so disposing it
     * stays with whoever created it.
     */
    private Font font;
    
    public BorderStyle()
    {
    }
    
    /**
     * Overwrites all four sides at once. Calling setLeftVisible(false) afterwards hides just the
     * left side.
     */
    public final void setAllVisible(boolean value)
    {
        topVisible = value;
        bottomVisible = value;
        leftVisible = value;
        rightVisible = value;
    }
    
    /**
     * All four sides get the same reference, so one RGB instance is shared by all of them.
     */
    public final void setAllColors(RGB value)
    {
        topColor = value;
        bottomColor = value;
        leftColor = value;
        rightColor = value;
    }
    
    /**
     * Passing 2 makes getTopWidth, getBottomWidth, getLeftWidth and getRightWidth all return 2
     * until a side is changed.
     */
    public final void setAllWidths(int value)
    {
        topWidth = value;
        bottomWidth = value;
        leftWidth = value;
        rightWidth = value;
    }
    
    public final RGB getBackgroundColor()
    {
        return backgroundColor;
    }
    
    public final void setBackgroundColor(RGB value)
    {
        backgroundColor = value;
    }
    
    public final Font getFont()
    {
        return font;
    }
    
    public final void setFont(Font value)
    {
        font = value;
    }
    
    public final RGB getForegroundColor()
    {
        return foregroundColor;
    }
    
    public final void setForegroundColor(RGB value)
    {
        foregroundColor = value;
    }
    
    public final RGB getRightColor()
    {
        return rightColor;
    }
    
    public final void setRightColor(RGB value)
    {
        rightColor = value;
    }
    
    public final int getRightWidth()
    {
        return rightWidth;
    }
    
    public final void setRightWidth(int value)
    {
        rightWidth = value;
    }
    
    public final RGB getTopColor()
    {
        return topColor;
    }
    
    public final void setTopColor(RGB value)
    {
        topColor = value;
    }
    
    public final int getTopWidth()
    {
        return topWidth;
    }
    
    public final void setTopWidth(int value)
    {
        topWidth = value;
    }
    
    public final RGB getBottomColor()
    {
        return bottomColor;
    }
    
    public final void setBottomColor(RGB value)
    {
        bottomColor = value;
    }
    
    public final int getBottomWidth()
    {
        return bottomWidth;
    }
    
    public final void setBottomWidth(int value)
    {
        bottomWidth = value;
    }
    
    public final RGB getLeftColor()
    {
        return leftColor;
    }
    
    public final void setLeftColor(RGB value)
    {
        leftColor = value;
    }
    
    public final int getLeftWidth()
    {
        return leftWidth;
    }
    
    public final void setLeftWidth(int value)
    {
        leftWidth = value;
    }
    
    public final boolean getRightVisible()
    {
        return rightVisible;
    }
    
    public final void setRightVisible(boolean value)
    {
        rightVisible = value;
    }
    
    public final boolean getTopVisible()
    {
        return topVisible;
    }
    
    public final void setTopVisible(boolean value)
    {
        topVisible = value;
    }
    
    public final boolean getBottomVisible()
    {
        return bottomVisible;
    }
    
    public final void setBottomVisible(boolean value)
    {
        bottomVisible = value;
    }
    
    public final boolean getLeftVisible()
    {
        return leftVisible;
    }
    
    public final void setLeftVisible(boolean value)
    {
        leftVisible = value;
    }
    
    /**
     * Unlike the side accessors, the spacing and padding accessors are not final, so subclasses
     * may override them.
     */
    public int getHorizontalSpacing()
    {
        return horizontalSpacing;
    }
    
    public void setHorizontalSpacing(int value)
    {
        horizontalSpacing = value;
    }
    
    public int getVerticalSpacing()
    {
        return verticalSpacing;
    }
    
    public void setVerticalSpacing(int value)
    {
        verticalSpacing = value;
    }
    
    public int getHorizontalPadding()
    {
        return horizontalPadding;
    }
    
    public void setHorizontalPadding(int value)
    {
        horizontalPadding = value;
    }
    
    public int getVerticalPadding()
    {
        return verticalPadding;
    }
    
    public void setVerticalPadding(int value)
    {
        verticalPadding = value;
    }
    

    // line style of each side (1 solid, 2 dashed, 3 dotted, 4 dash-dot)
    private int topStyle, bottomStyle, leftStyle, rightStyle;

    /**
     * The style fields have no initializer and start at 0 until a setter runs.
     */
    public final int getTopStyle() { return topStyle; }
    public final void setTopStyle(int value) { topStyle = value; }
    public final int getBottomStyle() { return bottomStyle; }
    public final void setBottomStyle(int value) { bottomStyle = value; }
    public final int getLeftStyle() { return leftStyle; }
    public final void setLeftStyle(int value) { leftStyle = value; }
    public final int getRightStyle() { return rightStyle; }
    public final void setRightStyle(int value) { rightStyle = value; }
}
