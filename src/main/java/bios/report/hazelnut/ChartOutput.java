/*
 * Reads the chart parameters into arrays of numbers when it is built, then paints the chart with
 * Java2D into an RGB image. While painting it records one area for each bar, line point or pie
 * slice, with a matching label. Each paint clears and refills those area lists and replaces the
 * figure and plot rectangles. getLayout and getFigureBounds read those rectangles. getAreaCoords
 * repaints only when asked for a size other than the last one painted. Area data, and the link
 * count from getAreaLinks, match a picture only after that picture has been painted.
 */
package bios.report.hazelnut;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Draws a chart with Java2D from the chart's parameters: the series (values one after the other, parted by the
 * separator) under the series keys numbered from 0, overlay series drawn as lines over the bars, the series names,
 * the title and the chart type. It gives the picture as an image, JPEG or PNG bytes, and the areas of its bars,
 * slices and points for an image map.
 */
public class ChartOutput implements ChartParams {
    // the parameter keys, the separator of the values and the names of the chart types are hidden strings
    private static final String TYPE = "", TITLE = "", NAMES = "", LINK = "", SEPARATOR = "", SERIES = "", OVERLAY = "";
    private static final String PIE = "", LINE = "", AREA = "", TIME = "", XY = "";
    /**
     * Colours are picked by index modulo the array length, so the ninth series or slice reuses the
     * first colour.
     */
    private static final Color[] COLORS = { new Color(0x3366CC), new Color(0xDC3912), new Color(0xFF9900),
            new Color(0x109618), new Color(0x990099), new Color(0x0099C6), new Color(0xDD4477), new Color(0x66AA00) };

    private final Map<String, String> params;
    private final String type;
    private final String title;
    private final String[] names;
    /**
     * One array per series key, in key order. Lengths may differ, and the longest sets the number
     * of categories.
     */
    private final List<double[]> series = new ArrayList<double[]>();
    private final List<double[]> overlays = new ArrayList<double[]>();

    /**
     * This list and the label list grow together, one entry each per painted area, so index i in
     * one matches index i in the other.
     */
    private final List<int[]> areaCoords = new ArrayList<int[]>();
    private final List<String> areaLabels = new ArrayList<String>();
    /**
     * -1 marks that nothing has been painted yet, so the first getAreaCoords call with a positive
     * size always paints.
     */
    private int paintedWidth = -1;
    private int paintedHeight = -1;
    /**
     * Both rectangles start empty and are replaced on every paint.
     */
    private Rectangle figure = new Rectangle();
    private Rectangle plot = new Rectangle();

    public ChartOutput(Map<String, String> params) {
        this.params = params;
        this.type = params.get(TYPE);
        this.title = params.get(TITLE);
        String nameList = params.get(NAMES);
        // Without a names key there are no names, and labels then show the value alone.
        this.names = nameList == null ? new String[0] : nameList.split(SEPARATOR);
        readSeries(SERIES, series);
        readSeries(OVERLAY, overlays);
    }

    /**
     * Reads prefix0, prefix1 and so on, stopping at the first missing key. With keys 0, 1 and 3,
     * only 0 and 1 are read. Each part is trimmed and parsed, and a part that fails to parse
     * becomes NaN, which painting later skips.
     */
    private void readSeries(String prefix, List<double[]> target) {
        String value;
        for (int i = 0; (value = params.get(prefix + i)) != null; ++i) {
            String[] parts = value.split(SEPARATOR);
            double[] values = new double[parts.length];
            for (int j = 0; j < parts.length; ++j) {
                try {
                    values[j] = Double.parseDouble(parts[j].trim());
                } catch (NumberFormatException e) {
                    values[j] = Double.NaN;
                }
            }
            target.add(values);
        }
    }

    /** The picture of the chart, or null if the size is empty. */
    public BufferedImage createImage(int width, int height) {
        // A zero or negative size gives null, and encode passes that null on.
        if (width <= 0 || height <= 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // dispose runs in finally, so the graphics are released even if painting throws.
        Graphics2D graphics = image.createGraphics();
        try {
            paint(graphics, width, height);
        } finally {
            graphics.dispose();
        }
        return image;
    }

    public byte[] createJpeg(int width, int height) {
        return encode(createImage(width, height), "jpeg");
    }

    public byte[] createPng(int width, int height) {
        return encode(createImage(width, height), "png");
    }

    private static byte[] encode(BufferedImage image, String format) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ImageIO.write returns false when it has no writer for the format; that case gives
            // null, the same as an I/O failure.
            if (!ImageIO.write(image, format, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The link of each area: the chart's link, if it has one. */
    public List<String> getAreaLinks() {
        // Without a link the list is empty rather than a list of nulls. With a link there is one
        // copy per area currently recorded.
        String link = params.get(LINK);
        if (link == null) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Collections.nCopies(areaCoords.size(), link));
    }

    /** The coordinates of each area in a picture of the given size: x1,y1,x2,y2 of a bar, x,y,r of a point, the corners of a slice. */
    public List<int[]> getAreaCoords(int width, int height) {
        // A differing size repaints and throws the image away, keeping only the refilled areas.
        // The same size returns the lists from the last paint. The list returned is the live
        // field, which the next paint clears.
        if (width != paintedWidth || height != paintedHeight) {
            createImage(width, height);
        }
        return areaCoords;
    }

    public List<String> getAreaLabels() {
        return areaLabels;
    }

    public List<String> getAreaAttributes() {
        return new ArrayList<String>();
    }

    public Rectangle getFigureBounds() {
        return figure;
    }

    public AreaProvider getLayout() {
        return new AreaProvider() {
            protected Rectangle getFigureBounds() {
                return figure;
            }

            protected Rectangle getClientArea() {
                return plot;
            }

            // The strip from the figure's left edge to the plot's left edge, over the plot's
            // height. With a plot at x=45 it is 45 pixels wide.
            protected Rectangle getAreaFor(ChartAxis axis) {
                return new Rectangle(figure.x, plot.y, plot.x - figure.x, plot.height);
            }
        };
    }

    private void paint(Graphics2D g, int width, int height) {
        // The lists are cleared first so that a repaint does not add the same areas twice. The
        // recorded size lets getAreaCoords skip later repaints.
        areaCoords.clear();
        areaLabels.clear();
        paintedWidth = width;
        paintedHeight = height;
        figure = new Rectangle(0, 0, width, height);
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Pie takes precedence over the line types, and any other type draws bars.
        boolean pie = PIE.equals(type);
        boolean line = !pie && (LINE.equals(type) || AREA.equals(type) || TIME.equals(type) || XY.equals(type));
        // Only the series set the category count, so overlay values past the longest series are
        // not drawn.
        int categories = 0;
        for (double[] values : series) {
            categories = Math.max(categories, values.length);
        }
        ReportView view = pie ? new ColorLegendView() : line ? new SymbolLegendView() : new GroupLegendView();
        // A pie's legend items are the slice positions, while other charts list the series. With
        // 10 values per pie the colours run 0 to 7, then 0 and 1 again. The colour array has at
        // least one entry even when there are no items.
        int items = pie ? categories : series.size();
        String[] itemNames = new String[items];
        Color[] itemColors = new Color[Math.max(items, 1)];
        for (int i = 0; i < itemColors.length; ++i) {
            itemColors[i] = COLORS[i % COLORS.length];
            if (i < items) {
                itemNames[i] = i < names.length ? names[i] : null;
            }
        }
        view.setItems(itemNames, itemColors);
        view.setSeriesCount(pie ? 1 : series.size());
        view.setSize(width, height);
        view.setTitle(title);

        // Each title line moves top down by one font height and is drawn centred, with its
        // baseline at top minus the descent; a 6-pixel gap follows.
        int top = 10;
        if (view.isTitleVisible()) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(view.getForeground());
            String[] lines = title.split("\n");
            for (int i = 0; i < lines.length; ++i) {
                top += metrics.getHeight();
                g.drawString(lines[i], (width - metrics.stringWidth(lines[i])) / 2, top - metrics.getDescent());
            }
            top += 6;
        }
        // A pie keeps a 10-pixel margin on every side. Other charts leave 45 pixels on the left
        // for the value labels, 15 on the right and 25 below. At 400×300 with no title the plot is
        // (45, 10, 340, 265).
        plot = pie ? new Rectangle(10, top, width - 20, height - top - 10)
                : new Rectangle(45, top, width - 60, height - top - 25);

        LegendPainter legend = null;
        CellStyle2 legendStyle = new CellStyle2();
        // A legend is made only if some item has a non-empty name, and the loop stops at the first
        // one.
        for (int i = 0; i < items; ++i) {
            if (itemNames[i] != null && itemNames[i].length() > 0) {
                legend = new LegendPainter(view);
                legendStyle.setLocked(true);
                legend.layoutLegend(legendStyle, plot);
                break;
            }
        }
        view.setDiagramBounds(plot);

        if (pie) {
            paintPies(g, categories, view);
        } else {
            ChartAxis axis = paintAxis(g, categories);
            if (!line) {
                paintBars(g, categories, axis, view);
            }
            // Line types draw the series themselves, starting at colour 0. Bar charts draw the
            // overlays on top, with colours and names starting after the series, so with 3 series
            // the first overlay uses index 3.
            paintLines(g, line ? series : overlays, line ? 0 : series.size(), categories, axis);
        }
        // The legend is painted last, so it lies over the chart.
        if (legend != null) {
            legend.paintLegend(g, legendStyle, plot, itemNames);
        }
    }

    private ChartAxis paintAxis(Graphics2D g, int categories) {
        // Starting both ends at 0 keeps zero inside the range: values from 5 to 20 give min 0 and
        // max 20. NaN values are ignored.
        double min = 0;
        double max = 0;
        List<double[]> all = new ArrayList<double[]>(series);
        all.addAll(overlays);
        for (double[] values : all) {
            for (double value : values) {
                if (!Double.isNaN(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        ChartAxis axis = new ChartAxis(min, max);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        FontMetrics metrics = g.getFontMetrics();
        // Five grid lines at quarters of the axis range. Each label is right-aligned 4 pixels left
        // of the plot and moved down half an ascent to sit near its line.
        for (int i = 0; i <= 4; ++i) {
            double value = axis.getMin() + (axis.getMax() - axis.getMin()) * i / 4;
            int y = plot.y + plot.height - axis.toPixels(value, plot.height);
            g.setColor(new Color(0xE0E0E0));
            g.drawLine(plot.x, y, plot.x + plot.width, y);
            String text = format(value);
            g.setColor(Color.black);
            g.drawString(text, plot.x - 4 - metrics.stringWidth(text), y + metrics.getAscent() / 2);
        }
        g.setColor(Color.black);
        g.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
        // The horizontal line at value 0, from which bars rise or hang.
        int zero = plot.y + plot.height - axis.toPixels(0, plot.height);
        g.drawLine(plot.x, zero, plot.x + plot.width, zero);
        return axis;
    }

    private void paintBars(Graphics2D g, int categories, ChartAxis axis, ReportView view) {
        if (categories == 0) {
            return;
        }
        // Each category gets an equal share of the plot width, and its bars fill the middle 80% of
        // it, at least 1 pixel each. With width 340, 4 categories and 2 series, each group is 85
        // pixels and each bar 34. The first group's bars start at x 53 and 87.
        double groupWidth = (double) plot.width / categories;
        int barWidth = Math.max(1, (int) (groupWidth * 0.8 / series.size()));
        int zero = plot.y + plot.height - axis.toPixels(0, plot.height);
        for (int c = 0; c < categories; ++c) {
            for (int s = 0; s < series.size(); ++s) {
                double[] values = series.get(s);
                // Missing and NaN values draw nothing and add no area.
                if (c >= values.length || Double.isNaN(values[c])) {
                    continue;
                }
                int x = plot.x + (int) (c * groupWidth + groupWidth * 0.1) + s * barWidth;
                int y = plot.y + plot.height - axis.toPixels(values[c], plot.height);
                // Bars run from the zero line to the value, so negative values hang below zero.
                int barTop = Math.min(y, zero);
                int barHeight = Math.abs(zero - y);
                g.setColor(view.getItemColor(s));
                g.fillRect(x, barTop, barWidth, barHeight);
                areaCoords.add(new int[] { x, barTop, x + barWidth, barTop + barHeight });
                areaLabels.add(label(s, values[c]));
            }
        }
    }

    private void paintLines(Graphics2D g, List<double[]> lines, int firstColor, int categories, ChartAxis axis) {
        if (categories == 0) {
            return;
        }
        double groupWidth = (double) plot.width / categories;
        g.setStroke(new BasicStroke(2f));
        for (int s = 0; s < lines.size(); ++s) {
            double[] values = lines.get(s);
            g.setColor(COLORS[(firstColor + s) % COLORS.length]);
            int lastX = 0;
            int lastY = 0;
            boolean hasLast = false;
            // Points sit at the centres of the categories. A NaN clears hasLast, so no segment
            // crosses the gap. Each point is a 7×7 square, recorded as a circle of radius 4.
            for (int c = 0; c < values.length && c < categories; ++c) {
                if (Double.isNaN(values[c])) {
                    hasLast = false;
                    continue;
                }
                int x = plot.x + (int) (c * groupWidth + groupWidth / 2);
                int y = plot.y + plot.height - axis.toPixels(values[c], plot.height);
                if (hasLast) {
                    g.drawLine(lastX, lastY, x, y);
                }
                g.fillRect(x - 3, y - 3, 7, 7);
                areaCoords.add(new int[] { x, y, 4 });
                areaLabels.add(label(firstColor + s, values[c]));
                lastX = x;
                lastY = y;
                hasLast = true;
            }
        }
        // The stroke goes back to 1 pixel so that later drawing, such as the legend, is not drawn
        // thick.
        g.setStroke(new BasicStroke(1f));
    }

    /** One pie per series, side by side; a slice per value, clockwise from the top. */
    private void paintPies(Graphics2D g, int categories, ReportView view) {
        if (series.isEmpty()) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Pies share the width equally. The diameter is the smaller of the cell width and plot
        // height, minus 10, and at least 1.
        int cellWidth = plot.width / series.size();
        int diameter = Math.max(1, Math.min(cellWidth, plot.height) - 10);
        for (int s = 0; s < series.size(); ++s) {
            double[] values = series.get(s);
            double cx = plot.x + cellWidth * s + cellWidth / 2.0;
            double cy = plot.y + plot.height / 2.0;
            double total = 0;
            // Only positive values count toward the total and get a slice; zero, negative and NaN
            // values are skipped. When the total is 0, only the outline is drawn.
            for (double value : values) {
                if (value > 0) {
                    total += value;
                }
            }
            g.setColor(Color.gray);
            g.drawOval((int) (cx - diameter / 2.0), (int) (cy - diameter / 2.0), diameter, diameter);
            // Start at 90° (the top) and use a negative extent to go clockwise. Values 1 and 3
            // total 4 and give slices of 90° and 270°.
            double start = 90;
            for (int c = 0; c < values.length && total > 0; ++c) {
                if (!(values[c] > 0)) {
                    continue;
                }
                double extent = values[c] / total * 360;
                g.setColor(view.getItemColor(c));
                g.fill(new Arc2D.Double(cx - diameter / 2.0, cy - diameter / 2.0, diameter, diameter, start, -extent, Arc2D.PIE));
                areaCoords.add(sliceCorners(cx, cy, diameter / 2.0, start, -extent));
                areaLabels.add(label(c, values[c]));
                start -= extent;
            }
        }
    }

    private static int[] sliceCorners(double cx, double cy, double radius, double start, double extent) {
        // The polygon is the centre followed by steps+1 points along the arc, each step at most
        // 10°. An extent of -90 gives 9 steps, 10 arc points and 22 ints. The sine is subtracted
        // because screen y grows downward.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(extent) / 10));
        int[] corners = new int[2 * (steps + 2)];
        corners[0] = (int) Math.round(cx);
        corners[1] = (int) Math.round(cy);
        for (int i = 0; i <= steps; ++i) {
            double angle = Math.toRadians(start + extent * i / steps);
            corners[2 * i + 2] = (int) Math.round(cx + radius * Math.cos(angle));
            corners[2 * i + 3] = (int) Math.round(cy - radius * Math.sin(angle));
        }
        return corners;
    }

    private String label(int seriesIndex, double value) {
        String name = seriesIndex < names.length ? names[seriesIndex] : null;
        // The name and the value are joined by the separator; without a name, only the value is
        // shown.
        return name == null ? format(value) : name + SEPARATOR + format(value);
    }

    private static String format(double value) {
        // Whole numbers print without a fraction, so 3.0 gives "3" while 2.5 stays "2.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
