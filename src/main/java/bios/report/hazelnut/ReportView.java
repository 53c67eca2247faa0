package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * What a chart shows of itself to its legend: the items (series or slices) with their names and colours, the size
 * of the picture, its title and the bounds of the diagram.
 */
public class ReportView {
    /** Take the font metrics as the font reports them, even when they look wrong. */
    public static boolean exactFontMetrics;

    boolean composite;
    boolean[] selectedItems = new boolean[0];
    SymbolRenderer symbolRenderer = new SymbolRenderer();

    private String[] itemNames = new String[0];
    private Color[] itemColors = new Color[0];
    private int seriesCount;
    private Dimension size = new Dimension();
    private String title;
    private Rectangle diagramBounds = new Rectangle();
    private Color foreground = Color.black;
    private Color plotBackground = Color.white;

    /** Draws the symbol of an item where the view has one. */
    static class SymbolRenderer {
        void drawSymbol(Graphics graphics, int item, int point, int x, int y, Color color) {
            graphics.setColor(color);
            graphics.fillOval(x - 3, y - 3, 7, 7);
        }
    }

    public String[] getItemNames() {
        return itemNames;
    }

    public void setItems(String[] names, Color[] colors) {
        this.itemNames = names;
        this.itemColors = colors;
        this.selectedItems = new boolean[names.length];
    }

    public int getItemCount() {
        return itemNames.length;
    }

    public Color getItemColor(int index) {
        return itemColors[index % itemColors.length];
    }

    /** An item without a name is left out of the legend. */
    public boolean isOptionalItem(int index) {
        return true;
    }

    public boolean hasSymbol(int index) {
        return false;
    }

    public boolean isComposite() {
        return composite;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(int width, int height) {
        this.size = new Dimension(width, height);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitleVisible() {
        return title != null && title.trim().length() > 0;
    }

    public Rectangle getDiagramBounds() {
        return diagramBounds;
    }

    public void setDiagramBounds(Rectangle diagramBounds) {
        this.diagramBounds = diagramBounds;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getPlotBackground() {
        return plotBackground;
    }
}
