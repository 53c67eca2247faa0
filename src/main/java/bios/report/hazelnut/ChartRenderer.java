/*
 * Draws a chart definition into a rectangular area of an SWT graphics context. When the bounds
 * change, it asks the chart factory for PNG bytes at a size scaled by the inherited location
 * values over the device DPI. It loads those bytes as an SWT image and stretches the image over
 * the target rectangle; with no chart set, nothing is drawn. Both overridden methods reject a null
 * render context with IllegalArgumentException before doing anything else.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class ChartRenderer extends BaseReportElement {
    private ChartDef chart;
    /**
     * Exception messages, index 0 for onBoundsChanged and index 1 for indexOf, filled once by the
     * static initializer below.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "" };
        String[] tmpArray = new String[encoded.length];

        // Each text is masked by XOR with a five-value repeating key
        for (int ndx = 0; ndx < encoded.length; ndx++) {
            // Each text is unmasked in a copy of its characters, so the source literal itself is
            // left as it is.
            char[] chars = encoded[ndx].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character position modulo 5, so positions 0, 5 and
                // 10 share one key, as do 1, 6 and 11, and so on.
                switch (pos % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 116;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal decoded texts share one instance.
            tmpArray[ndx] = new String(chars).intern();
        }
        // The array is published only after every entry is decoded.
        strings = tmpArray;
    }

    /**
     * No chart and a 1 by 1 size, so onBoundsChanged draws nothing until setChart supplies a
     * chart.
     */
    public ChartRenderer() {
        this(null, 1, 1);
    }

    public ChartRenderer(ChartDef chart) {
        this(chart, 1, 1);
    }

    /**
     * The size goes to the base element, and the chart may be null.
     */
    public ChartRenderer(ChartDef chart, int width, int height) {
        super(width, height);
        this.chart = chart;
    }

    @Override
    public void onBoundsChanged(RenderContext context, int x, int y, int width, int height) {
        if (context == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        GC gc = context.getGc();
        if (chart != null) {
            Point dpi = context.getDevice().getDPI();
            // Render the chart at the reference resolution, then scale it into the target area
            int imageWidth = width * location.x / dpi.x;
            int imageHeight = height * location.y / dpi.y;
            Image image = new Image(context.getDevice(), new ByteArrayInputStream(ChartFactory.createPngChart(chart, imageWidth, imageHeight)));
            gc.drawImage(image, 0, 0, imageWidth, imageHeight, x, y, width, height);
            // The image is rebuilt from fresh PNG bytes on every call and disposed right after
            // drawing, so no OS image handle outlives the call.
            image.dispose();
        }
    }

    @Override
    public int indexOf(RenderContext context) {
        if (context == null) {
            throw new IllegalArgumentException(strings[1]);
        }
        // For any non-null context the result is always 0.
        return 0;
    }

    public ChartDef getChart() {
        return chart;
    }

    public void setChart(ChartDef chart) {
        // Only replaces the reference; the new chart appears on the next onBoundsChanged call.
        this.chart = chart;
    }
}
