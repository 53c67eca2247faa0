/*
 * Draws charts from ChartDef parameters through ChartFactory and reads the PNG back pixel by pixel
 * to check several things: bar heights, line positions and pie slice angles follow the series
 * values, an image map appears only once a link is set, and a non-positive size yields no picture.
 * Helpers find colour runs along a row and count a colour's pixels down a column, so the checks
 * measure geometry rather than compare whole images.
 */
package bios.report.core.model.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Charts drawn through ChartFactory. Keys are hidden strings (""): a series sits under "" + its index, the title,
 * the names, the link and the type share the slot "", and the values of a series are parted by the hidden
 * separator, that is one character a value. ChartFactory writes each series three times over before drawing.
 */
public class ChartFactoryTest {
    /**
     * RGB values without alpha: BLUE fills the first series' bars and the first pie slice, RED the
     * second slice, ORANGE the line over the first series.
     */
    private static final int BLUE = 0x3366CC, RED = 0xDC3912, ORANGE = 0xFF9900;

    private static BufferedImage draw(ChartDef def) throws Exception {
        // The fixed 400 by 300 size sets the coordinates used below, such as the pie centre at
        // (200, 150).
        return ImageIO.read(new ByteArrayInputStream(ChartFactory.createPngChart(def, 400, 300)));
    }

    private static boolean is(BufferedImage image, int x, int y, int rgb) {
        // Masks off the alpha byte, which getRGB returns in the top eight bits, so only the colour
        // is compared.
        return (image.getRGB(x, y) & 0xFFFFFF) == rgb;
    }

    /** The [start, end) columns of the runs of a colour in the lowest row that holds it. */
    private static List<int[]> bars(BufferedImage image, int rgb) {
        List<int[]> runs = new ArrayList<int[]>();
        // Stopping as soon as runs is non-empty keeps runs from higher rows out, so each bar
        // yields one run; an image without the colour gives an empty list.
        for (int y = image.getHeight() - 1; y >= 0 && runs.isEmpty(); --y) {
            for (int x = 0; x < image.getWidth(); ++x) {
                if (is(image, x, y, rgb)) {
                    int start = x;
                    // x ends on the first pixel past the run, so the outer loop's ++x skips a
                    // pixel already known not to match.
                    while (x < image.getWidth() && is(image, x, y, rgb)) {
                        ++x;
                    }
                    runs.add(new int[] { start, x });
                }
            }
        }
        return runs;
    }

    private static int count(BufferedImage image, int x, int rgb) {
        // Counts matching pixels anywhere in column x, so inside a bar it gives the bar's height
        // in pixels, as long as nothing else of that colour crosses the column.
        int n = 0;
        for (int y = 0; y < image.getHeight(); ++y) {
            n += is(image, x, y, rgb) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void barHeightsFollowTheValues() throws Exception {
        ChartDef def = new ChartDef();
        // The string 3152 is one series with the values 3, 1, 5, 2, so four values become the 12
        // blue bars asserted below.
        def.setParam("" + 0, "3152");
        BufferedImage image = draw(def);
        List<int[]> bars = bars(image, BLUE);
        assertEquals(12, bars.size());
        int[] heights = new int[4];
        for (int i = 0; i < 4; ++i) {
            // Measures one column just inside each of the first four bars and requires the bar
            // four places on, the next copy of the same value, to match within 6 pixels.
            heights[i] = count(image, bars.get(i)[0] + 1, BLUE);
            assertEquals(heights[i], count(image, bars.get(i + 4)[0] + 1, BLUE), 6);
        }
        // The ranking 2, 0, 3, 1 is the ranking of the values 5 > 3 > 2 > 1.
        assertTrue(heights[2] > heights[0] && heights[0] > heights[3] && heights[3] > heights[1]);
        // 5/3 is about 1.67; holding it within 0.15 checks that heights are proportional, not just
        // ordered.
        assertEquals(5.0 / 3, (double) heights[2] / heights[0], 0.15);
    }

    @Test
    public void overlayLinesRunThroughTheValuesOfEachSeries() throws Exception {
        ChartDef def = new ChartDef();
        // Two series, 3,1,5,2 and 4,2,6,1, each drawn with its own line colour.
        def.setParam("" + 0, "3152");
        def.setParam("" + 1, "4261");
        BufferedImage image = draw(def);
        List<int[]> groups = bars(image, BLUE);
        int[][] tops = new int[2][4];
        int[] colors = { ORANGE, 0x109618 };
        for (int s = 0; s < 2; ++s) {
            for (int c = 0; c < 4; ++c) {
                // Probes the column just past the right edge of each of the first four blue bars.
                int x = groups.get(c)[1];
                int y = 0;
                // Searches down from the top for the first pixel of the series' line colour; if
                // that column lacks the colour, the loop runs off the image and throws.
                while (!is(image, x, y, colors[s])) {
                    ++y;
                }
                tops[s][c] = y;
            }
        }
        // Smaller y is higher on the image, so 2,0,3,1 matches 5 > 3 > 2 > 1 for the first series
        // and 2,0,1,3 matches 6 > 4 > 2 > 1 for the second.
        assertTrue(tops[0][2] < tops[0][0] && tops[0][0] < tops[0][3] && tops[0][3] < tops[0][1]);
        assertTrue(tops[1][2] < tops[1][0] && tops[1][0] < tops[1][1] && tops[1][1] < tops[1][3]);
        // At the first category the second series' 4 lies above the first's 3, so both lines share
        // one vertical scale.
        assertTrue(tops[1][0] < tops[0][0]);
    }

    @Test
    public void pieSlicesFollowTheValues() throws Exception {
        ChartDef def = new ChartDef();
        def.setParam("" + 0, "3152");
        // Writing the shared slot makes ChartFactory draw a pie instead of bars, as the assertions
        // below require.
        def.setParam("", "");
        BufferedImage image = draw(def);
        List<Integer> colors = new ArrayList<Integer>();
        List<Integer> lengths = new ArrayList<Integer>();
        // Walks a circle of radius 60 round (200, 150) in 1440 quarter-degree steps, clockwise
        // from twelve o'clock, since x grows with sin and y shrinks with cos.
        for (int step = 0; step < 1440; ++step) {
            double angle = Math.toRadians((step + 0.5) / 4);
            int rgb = image.getRGB((int) (200 + 60 * Math.sin(angle)), (int) (150 - 60 * Math.cos(angle))) & 0xFFFFFF;
            // On a colour change, a previous run shorter than 12 steps (3 degrees) is dropped as a
            // boundary artefact; if the run before it had the current colour, that run simply
            // continues.
            if (colors.isEmpty() || colors.get(colors.size() - 1) != rgb) {
                if (!lengths.isEmpty() && lengths.get(lengths.size() - 1) < 12) {
                    colors.remove(colors.size() - 1);
                    lengths.remove(lengths.size() - 1);
                }
                if (colors.isEmpty() || colors.get(colors.size() - 1) != rgb) {
                    colors.add(rgb);
                    lengths.add(0);
                }
            }
            lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) + 1);
        }
        // Four values drawn three times give twelve slices, starting with blue then red at twelve
        // o'clock.
        assertEquals(12, colors.size());
        assertEquals(BLUE, (int) colors.get(0));
        assertEquals(RED, (int) colors.get(1));
        // The values sum to 11, drawn three times that is 33 units over 1440 steps, about 43.6
        // steps each; the value 5 should span about 218 steps, within 8.
        double unit = 1440.0 / 33;
        int[] values = { 3, 1, 5, 2 };
        for (int i = 0; i < 12; ++i) {
            assertEquals(values[i % 4] * unit, lengths.get(i), 8);
        }
    }

    @Test
    public void imageMapHasAnAreaPerBarAndPointOnlyWithALink() throws Exception {
        ChartDef def = new ChartDef();
        def.setParam("" + 0, "31");
        // Without a link, the second element (the map) is null even though the chart is drawn.
        assertNull(ChartFactory.createJpegChartAndMap(def, 400, 300).get(1));
        def.setParam("", "T");
        String map = (String) ChartFactory.createJpegChartAndMap(def, 400, 300).get(1);
        // Splitting with limit -1 keeps trailing empty parts, so length minus one is exactly the
        // number of '>' characters in the map.
        assertEquals(12, map.split(">", -1).length - 1);
    }

    @Test
    public void aCellTooSmallForAChartGivesNoPicture() {
        ChartDef def = new ChartDef();
        def.setParam("" + 0, "31");
        // A zero width or a negative height gives null rather than an exception, for both PNG and
        // JPEG.
        assertNull(ChartFactory.createPngChart(def, 0, 300));
        assertNull(ChartFactory.createJpegChart(def, 400, -5));
    }
}
