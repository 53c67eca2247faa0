package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Base of the legend painters: the view they paint for, and the font and text helpers.
 */
public class LegendRendererBase {
    protected ReportView view;

    public LegendRendererBase(ReportView view) {
        this.view = view;
    }

    protected int getSeriesCount() {
        return view.getSeriesCount();
    }

    protected Font getNamedFont(String name) {
        return new Font(name, Font.PLAIN, 11);
    }

    protected FontMetrics getMetrics(Font font) {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        try {
            return graphics.getFontMetrics(font);
        } finally {
            graphics.dispose();
        }
    }

    /** The size of a text of one or more lines. */
    protected Dimension measureText(String text, FontMetrics metrics) {
        if (text == null || text.length() == 0) {
            return new Dimension(0, 0);
        }
        String[] lines = text.split("\n", -1);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, metrics.stringWidth(lines[i]));
        }
        return new Dimension(width, lines.length * metrics.getHeight());
    }

    /**
     * Draws a text whose first base line is at y. hAlign -1 puts x at the left of the text, 0 in its middle, 1 at
     * its right; a framed text gets a rectangle around it.
     */
    protected void drawText(Graphics graphics, String text, int x, int y, Dimension size, int hAlign, int angle, boolean framed) {
        if (text == null) {
            return;
        }
        FontMetrics metrics = graphics.getFontMetrics();
        int left = hAlign < 0 ? x : (hAlign == 0 ? x - size.width / 2 : x - size.width);
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], left, y + i * metrics.getHeight());
        }
        if (framed) {
            graphics.drawRect(left - 2, y - metrics.getAscent() - 1, size.width + 4, size.height + 2);
        }
    }

    protected Color brighter(Color color) {
        return color.brighter();
    }

    protected Color darker(Color color) {
        return color.darker();
    }
}
