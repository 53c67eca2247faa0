/*
 * Turns a ChartDef into rendered chart output. buildChartData works on a new ChartDef built from
 * the caller's, rewrites its string parameters according to the chart type and the data-label
 * request, then hands the resulting parameter map to a ChartOutput, which does the drawing. The
 * public entry points differ only in what they ask of that ChartOutput: an AWT image, JPEG or PNG
 * bytes through renderChart, or JPEG bytes plus area-map markup built from the output's link,
 * label, attribute and coordinate lists. Parameter names, type names and markup pieces all come
 * from the static strings table, which the class initializer fills before any method runs. Each
 * method reads the static ChartDef.altFlow once at entry; while it is true, most loops stop after
 * one pass and labeled blocks fall through to later steps, and createJpegChartAndMap flips the
 * flag after each call when AppConfig.enabled is set.
 */
package bios.report.core.model.chart;

import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.ChartOutput;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Help to create chart:<br> 1). to create JPEG content with createJpegChart<br> 2). to create png content with
 * createPngChart<br> 3). to create AWT image with createImage <br> 4). to create jpeg image and image map tag with
 * createJpegChartAndMap
 */

public class ChartFactory {
    /**
     * Format codes equal to the literals 0 and 1 that the JPEG and PNG entry points pass to
     * renderChart.
     */
    private static final int JPEG_TYPE = 0, PNG_TYPE = 1;
    /**
     * Lookup table of 59 entries used as parameter keys, chart type names and markup pieces; the
     * rest of the class refers to entries only by index, so the order in which the initializer
     * stores them fixes every lookup.
     */
    private static final String[] strings = new String[59];
    static {
        // Fills strings slot by slot: each pass decodes the current text, stores it at index, then
        // the switch on step picks the next index and text. The first pass has step -1 and matches
        // no case, so it falls to the code after the switch, which stores slot 0 and moves to step
        // 0. Case k then stores slot k+1, and case 57 stores slot 58 and leaves the loop, so all
        // 59 slots are written once, in ascending order.
        String encoded = "";
        String[] target = strings;
        int index = 0;
        int step = -1;
        decodeLoop : while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            // XORs each character with one of five keys chosen by position modulo 5; the key
            // sequence restarts every five characters, and the text keeps its length.
            for (int i = 0; length > i; ++i) {
                char c = buffer[i];
                int key = 0;
                switch (i % 5) {
                    case 0: {
                        key = 16;
                        break;
                    }
                    case 1: {
                        key = 40;
                        break;
                    }
                    case 2: {
                        key = 94;
                        break;
                    }
                    case 3: {
                        key = 127;
                        break;
                    }
                    default: {
                        key = 108;
                    }
                }
                buffer[i] = (char)(key ^ c);
            }
            // intern() makes each table entry the canonical String instance, although every
            // comparison in the class uses equals.
            String decoded = new String(buffer).intern();
            switch (step) {
                case 0: {
                    target[index] = decoded;
                    target = strings;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue decodeLoop;
                }
                case 1: {
                    target[index] = decoded;
                    target = strings;
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue decodeLoop;
                }
                case 2: {
                    target[index] = decoded;
                    target = strings;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue decodeLoop;
                }
                case 3: {
                    target[index] = decoded;
                    target = strings;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue decodeLoop;
                }
                case 4: {
                    target[index] = decoded;
                    target = strings;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue decodeLoop;
                }
                case 5: {
                    target[index] = decoded;
                    target = strings;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue decodeLoop;
                }
                case 6: {
                    target[index] = decoded;
                    target = strings;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue decodeLoop;
                }
                case 7: {
                    target[index] = decoded;
                    target = strings;
                    index = 9;
                    encoded = "";
                    step = 8;
                    continue decodeLoop;
                }
                case 8: {
                    target[index] = decoded;
                    target = strings;
                    index = 10;
                    encoded = "";
                    step = 9;
                    continue decodeLoop;
                }
                case 9: {
                    target[index] = decoded;
                    target = strings;
                    index = 11;
                    encoded = "";
                    step = 10;
                    continue decodeLoop;
                }
                case 10: {
                    target[index] = decoded;
                    target = strings;
                    index = 12;
                    encoded = "";
                    step = 11;
                    continue decodeLoop;
                }
                case 11: {
                    target[index] = decoded;
                    target = strings;
                    index = 13;
                    encoded = "";
                    step = 12;
                    continue decodeLoop;
                }
                case 12: {
                    target[index] = decoded;
                    target = strings;
                    index = 14;
                    encoded = "";
                    step = 13;
                    continue decodeLoop;
                }
                case 13: {
                    target[index] = decoded;
                    target = strings;
                    index = 15;
                    encoded = "";
                    step = 14;
                    continue decodeLoop;
                }
                case 14: {
                    target[index] = decoded;
                    target = strings;
                    index = 16;
                    encoded = "";
                    step = 15;
                    continue decodeLoop;
                }
                case 15: {
                    target[index] = decoded;
                    target = strings;
                    index = 17;
                    encoded = "";
                    step = 16;
                    continue decodeLoop;
                }
                case 16: {
                    target[index] = decoded;
                    target = strings;
                    index = 18;
                    encoded = "";
                    step = 17;
                    continue decodeLoop;
                }
                case 17: {
                    target[index] = decoded;
                    target = strings;
                    index = 19;
                    encoded = "";
                    step = 18;
                    continue decodeLoop;
                }
                case 18: {
                    target[index] = decoded;
                    target = strings;
                    index = 20;
                    encoded = "";
                    step = 19;
                    continue decodeLoop;
                }
                case 19: {
                    target[index] = decoded;
                    target = strings;
                    index = 21;
                    encoded = "";
                    step = 20;
                    continue decodeLoop;
                }
                case 20: {
                    target[index] = decoded;
                    target = strings;
                    index = 22;
                    encoded = "";
                    step = 21;
                    continue decodeLoop;
                }
                case 21: {
                    target[index] = decoded;
                    target = strings;
                    index = 23;
                    encoded = "";
                    step = 22;
                    continue decodeLoop;
                }
                case 22: {
                    target[index] = decoded;
                    target = strings;
                    index = 24;
                    encoded = "";
                    step = 23;
                    continue decodeLoop;
                }
                case 23: {
                    target[index] = decoded;
                    target = strings;
                    index = 25;
                    encoded = "";
                    step = 24;
                    continue decodeLoop;
                }
                case 24: {
                    target[index] = decoded;
                    target = strings;
                    index = 26;
                    encoded = "";
                    step = 25;
                    continue decodeLoop;
                }
                case 25: {
                    target[index] = decoded;
                    target = strings;
                    index = 27;
                    encoded = "";
                    step = 26;
                    continue decodeLoop;
                }
                case 26: {
                    target[index] = decoded;
                    target = strings;
                    index = 28;
                    encoded = "";
                    step = 27;
                    continue decodeLoop;
                }
                case 27: {
                    target[index] = decoded;
                    target = strings;
                    index = 29;
                    encoded = "";
                    step = 28;
                    continue decodeLoop;
                }
                case 28: {
                    target[index] = decoded;
                    target = strings;
                    index = 30;
                    encoded = "";
                    step = 29;
                    continue decodeLoop;
                }
                case 29: {
                    target[index] = decoded;
                    target = strings;
                    index = 31;
                    encoded = "";
                    step = 30;
                    continue decodeLoop;
                }
                case 30: {
                    target[index] = decoded;
                    target = strings;
                    index = 32;
                    encoded = "";
                    step = 31;
                    continue decodeLoop;
                }
                case 31: {
                    target[index] = decoded;
                    target = strings;
                    index = 33;
                    encoded = "";
                    step = 32;
                    continue decodeLoop;
                }
                case 32: {
                    target[index] = decoded;
                    target = strings;
                    index = 34;
                    encoded = "";
                    step = 33;
                    continue decodeLoop;
                }
                case 33: {
                    target[index] = decoded;
                    target = strings;
                    index = 35;
                    encoded = "";
                    step = 34;
                    continue decodeLoop;
                }
                case 34: {
                    target[index] = decoded;
                    target = strings;
                    index = 36;
                    encoded = "";
                    step = 35;
                    continue decodeLoop;
                }
                case 35: {
                    target[index] = decoded;
                    target = strings;
                    index = 37;
                    encoded = "";
                    step = 36;
                    continue decodeLoop;
                }
                case 36: {
                    target[index] = decoded;
                    target = strings;
                    index = 38;
                    encoded = "";
                    step = 37;
                    continue decodeLoop;
                }
                case 37: {
                    target[index] = decoded;
                    target = strings;
                    index = 39;
                    encoded = "";
                    step = 38;
                    continue decodeLoop;
                }
                case 38: {
                    target[index] = decoded;
                    target = strings;
                    index = 40;
                    encoded = "";
                    step = 39;
                    continue decodeLoop;
                }
                case 39: {
                    target[index] = decoded;
                    target = strings;
                    index = 41;
                    encoded = "";
                    step = 40;
                    continue decodeLoop;
                }
                case 40: {
                    target[index] = decoded;
                    target = strings;
                    index = 42;
                    encoded = "";
                    step = 41;
                    continue decodeLoop;
                }
                case 41: {
                    target[index] = decoded;
                    target = strings;
                    index = 43;
                    encoded = "";
                    step = 42;
                    continue decodeLoop;
                }
                case 42: {
                    target[index] = decoded;
                    target = strings;
                    index = 44;
                    encoded = "";
                    step = 43;
                    continue decodeLoop;
                }
                case 43: {
                    target[index] = decoded;
                    target = strings;
                    index = 45;
                    encoded = "";
                    step = 44;
                    continue decodeLoop;
                }
                case 44: {
                    target[index] = decoded;
                    target = strings;
                    index = 46;
                    encoded = "";
                    step = 45;
                    continue decodeLoop;
                }
                case 45: {
                    target[index] = decoded;
                    target = strings;
                    index = 47;
                    encoded = "";
                    step = 46;
                    continue decodeLoop;
                }
                case 46: {
                    target[index] = decoded;
                    target = strings;
                    index = 48;
                    encoded = "";
                    step = 47;
                    continue decodeLoop;
                }
                case 47: {
                    target[index] = decoded;
                    target = strings;
                    index = 49;
                    encoded = "";
                    step = 48;
                    continue decodeLoop;
                }
                case 48: {
                    target[index] = decoded;
                    target = strings;
                    index = 50;
                    encoded = "";
                    step = 49;
                    continue decodeLoop;
                }
                case 49: {
                    target[index] = decoded;
                    target = strings;
                    index = 51;
                    encoded = "";
                    step = 50;
                    continue decodeLoop;
                }
                case 50: {
                    target[index] = decoded;
                    target = strings;
                    index = 52;
                    encoded = "";
                    step = 51;
                    continue decodeLoop;
                }
                case 51: {
                    target[index] = decoded;
                    target = strings;
                    index = 53;
                    encoded = "";
                    step = 52;
                    continue decodeLoop;
                }
                case 52: {
                    target[index] = decoded;
                    target = strings;
                    index = 54;
                    encoded = "";
                    step = 53;
                    continue decodeLoop;
                }
                case 53: {
                    target[index] = decoded;
                    target = strings;
                    index = 55;
                    encoded = "";
                    step = 54;
                    continue decodeLoop;
                }
                case 54: {
                    target[index] = decoded;
                    target = strings;
                    index = 56;
                    encoded = "";
                    step = 55;
                    continue decodeLoop;
                }
                case 55: {
                    target[index] = decoded;
                    target = strings;
                    index = 57;
                    encoded = "";
                    step = 56;
                    continue decodeLoop;
                }
                case 56: {
                    target[index] = decoded;
                    target = strings;
                    index = 58;
                    encoded = "";
                    step = 57;
                    continue decodeLoop;
                }
                case 57: {
                    target[index] = decoded;
                    break decodeLoop;
                }
            }
            // Reached only on the first pass, when step is still -1; it stores slot 0 and starts
            // the case chain at step 0.
            target[index] = decoded;
            target = strings;
            index = 1;
            encoded = "";
            step = 0;
        }
    }

    /**
     * Returns null for a null definition; otherwise builds the output without data-label expansion
     * and lets ChartOutput draw it. The same width and height also reach buildChartData, where the
     * height can add padding lines.
     */
    public static BufferedImage createImage(ChartDef chartDef, int width, int height) {
        if (chartDef == null) {
            return null;
        }
        ChartOutput chartOutput = ChartFactory.buildChartData(chartDef, false, width, height);
        return chartOutput.createImage(width, height);
    }

    /**
     * Creates a jpeg chart.
     * 
     * @param width --
     *            width of image
     * @param height --
     *            height of image.
     * @param needDataLabels --
     *            if need data labels on the diagram
     * @return byte array, if failed return null.
     */
    public static byte[] createJpegChart(ChartDef chartDef, int width, int height, boolean needDataLabels) {
        // Format 0 selects JPEG in renderChart.
        return ChartFactory.renderChart(0, chartDef, width, height, needDataLabels);
    }

    /**
     * Creates a jpeg chart. Same as createJpegChart(chartDef,width,height,false)
     * 
     * @param width --
     *            width of image
     * @param height --
     *            height of image.
     * @return byte array, if failed return null.
     */
    public static byte[] createJpegChart(ChartDef chartDef, int width, int height) {
        return ChartFactory.renderChart(0, chartDef, width, height, false);
    }

    /**
     * Creates a png chart.
     * 
     * @param width --
     *            width of image
     * @param height --
     *            height of image.
     * @param needDataLabels --
     *            if need data labels on the diagram
     * @return byte array, if failed return null.
     */
    public static byte[] createPngChart(ChartDef chartDef, int width, int height, boolean needDataLabels) {
        // Format 1 selects PNG in renderChart, which returns JPEG bytes instead when
        // ChartDef.altFlow is set.
        return ChartFactory.renderChart(1, chartDef, width, height, needDataLabels);
    }

    /**
     * Creates a png chart. Same as createPngChart(chartDef,width,height,false)
     * 
     * @param width --
     *            width of image
     * @param height --
     *            height of image.
     * @return byte array, if failed return null.
     */
    public static byte[] createPngChart(ChartDef chartDef, int width, int height) {
        return ChartFactory.renderChart(1, chartDef, width, height, false);
    }

    /**
     * Returns a list whose first element is the JPEG bytes. The second element is null when the
     * output reports no area links; otherwise it is the concatenated area markup. When
     * ChartDef.altFlow was set at entry and links exist, a third null element follows. Unlike the
     * other entry points, it does no null check on chartDef before calling buildChartData.
     */
    public static List createJpegChartAndMap(ChartDef chartDef, int width, int height) {
        boolean altFlow = ChartDef.altFlow;
        StringBuffer stringBuffer;
        ArrayList<Object> result = new ArrayList<Object>(2);
        // The same width and height are passed to createJpeg and to getAreaCoords.
        ChartOutput chartOutput = ChartFactory.buildChartData(chartDef, false, width, height);
        result.add(chartOutput.createJpeg(width, height));
        List links = chartOutput.getAreaLinks();
        // A null or empty link list yields null markup rather than an empty string, so callers
        // must test the second element for null.
        if (links == null || links.size() <= 0) {
            result.add(null);
        }
        else {
            // Coordinates, labels and attributes are read as lists parallel to links, so entry i
            // of each belongs to link i. A list shorter than links leaves that part out for the
            // later links.
            List coords = chartOutput.getAreaCoords(width, height);
            List labels = chartOutput.getAreaLabels();
            List attributes = chartOutput.getAreaAttributes();
            stringBuffer = new StringBuffer();
            // Picks one area shape for every link from the chart type. Type slot 21 maps to slot
            // 42; type slots 24, 27, 35 and 33 map to slot 43; any other type, including null,
            // maps to slot 40.
            String areaType = ChartFactory.strings[21].equals(chartDef.getType()) ? strings[42] : (ChartFactory.strings[24].equals(chartDef.getType()) || ChartFactory.strings[27].equals(chartDef.getType()) || ChartFactory.strings[35].equals(chartDef.getType()) || ChartFactory.strings[33].equals(chartDef.getType()) ? ChartFactory.strings[43] : ChartFactory.strings[40]);
            // With altFlow set, the slot 40 shape is used whatever the type.
            if (altFlow) {
                areaType = ChartFactory.strings[40];
            }
            for (int i = 0; i < links.size(); ++i) {
                String link = (String)links.get(i);
                // Blank links produce no markup, but i still advances, so the other lists stay
                // aligned with links.
                if (link != null && link.trim().length() > 0) {
                    // Each element starts with the slot 39 piece and the shape, then the slot 36
                    // piece with the escaped link, each value closed by a double quote.
                    stringBuffer.append(strings[39]).append(areaType).append('\"');
                    stringBuffer.append(strings[36]).append(ChartFactory.escape(link)).append('\"');
                    if (labels != null && labels.size() > i) {
                        String label = (String)labels.get(i);
                        if (label != null) {
                            // Link and label text pass through escape before they are placed
                            // between quotes; the attribute below is appended as stored.
                            stringBuffer.append(strings[38]).append(ChartFactory.escape(label)).append('\"');
                        }
                    }
                    if (attributes != null && attributes.size() > i) {
                        String attribute = (String)attributes.get(i);
                        if (attribute != null) {
                            stringBuffer.append(strings[41]).append(attribute).append('\"');
                        }
                    }
                    if (coords != null && coords.size() > i) {
                        // Each coordinate entry is an int array written comma-separated, so {10,
                        // 20, 110, 60} becomes 10,20,110,60. With altFlow set, only the first
                        // number is written.
                        int[] points = (int[])coords.get(i);
                        stringBuffer.append(strings[37]);
                        for (int j = 0; j < points.length; ++j) {
                            if (j > 0) {
                                stringBuffer.append(',');
                            }
                            stringBuffer.append(points[j]);
                            if (altFlow) {
                                break;
                            }
                        }
                        stringBuffer.append('\"');
                    }
                    // Closes one area element; elements follow each other with no separator.
                    stringBuffer.append('>');
                }
                if (altFlow) {
                    break;
                }
            }
            result.add(stringBuffer.toString());
            if (altFlow) {
                result.add(null);
            }
        }
        // Flips the shared flag that every method reads at entry, so while AppConfig.enabled is
        // set, consecutive calls of any method alternate between the two flows.
        if (AppConfig.enabled) {
            ChartDef.altFlow = !altFlow;
        }
        return result;
    }

    /**
     * Null passes through as null. Otherwise four replaceAll calls run in sequence, with
     * replacements from slots 31, 30, 29 and 32. Each later call sees the output of the earlier
     * ones, so reordering them can change the result.
     */
    private static String escape(String string) {
        if (string == null) return null;
        return string.replaceAll("", strings[31]).replaceAll("", strings[30]).replaceAll("", strings[29]).replaceAll("", strings[32]);
    }

    /**
     * Format 0 and any unknown format return JPEG, and format 1 returns PNG. With ChartDef.altFlow
     * set, format 0 renders a JPEG and a PNG and returns a newly rendered JPEG, and format 1
     * renders a PNG but returns a JPEG. A null definition returns null before anything is built.
     */
    protected static byte[] renderChart(int type, ChartDef chartDef, int width, int height, boolean needDataLabels) {
        boolean altFlow = ChartDef.altFlow;
        ChartOutput chartOutput;
        if (chartDef == null) {
            return null;
        }
        chartOutput = ChartFactory.buildChartData(chartDef, needDataLabels, width, height);
        byte[] bytes;
        switch (type) {
            case 0: {
                bytes = chartOutput.createJpeg(width, height);
                if (altFlow) {
                    break;
                }
                return bytes;
            }
            case 1: {
                break;
            }
            default: {
                return chartOutput.createJpeg(width, height);
            }
        }
        // Reached for format 1, and for format 0 only when altFlow is set.
        bytes = chartOutput.createPng(width, height);
        if (!altFlow) {
            return bytes;
        }
        return chartOutput.createJpeg(width, height);
    }

    /**
     * Pre-configures a copy of the chart parameters and creates the chart output from it.
     */
    private static ChartOutput buildChartData(ChartDef chartDef, boolean needDataLabels, int width, int height) {
        boolean altFlow = ChartDef.altFlow;
        // All rewrites below go to workDef; whether they also reach the caller's definition
        // depends on what the ChartDef copy constructor shares.
        ChartDef workDef = new ChartDef(chartDef);
        // Must run before the type-specific steps: it rewrites the per-series value keys that
        // splitSeriesValues and buildSeriesPairs later read and remove.
        if (needDataLabels) {
            ChartFactory.expandDefaultParams(workDef);
        }
        ChartFactory.combineSeriesParams(workDef);
        // With altFlow clear, at most one type-specific rewrite runs, because each branch leaves
        // the block once its type matched. With altFlow set, the later type checks are still
        // evaluated after a match.
        typeSetup: {
            // Type slot 34 spreads series values over single keys and then merges label parts.
            // Type slot 33 builds value combinations, and type slot 35 builds date combinations
            // and the axis range.
            if (ChartFactory.strings[34].equals(workDef.getType())) {
                ChartFactory.splitSeriesValues(workDef);
                ChartFactory.combineLabels(workDef);
                if (!altFlow) {
                    break typeSetup;
                }
            }
            if (ChartFactory.strings[33].equals(workDef.getType())) {
                ChartFactory.buildSeriesPairs(workDef);
                if (!altFlow) {
                    break typeSetup;
                }
            }
            if (ChartFactory.strings[35].equals(workDef.getType())) {
                ChartFactory.computeDateRange(workDef);
            }
        }
        // Vertical padding applies only to type slot 22, and only when parameter slot 51 equals
        // slot 49 and parameter slot 58 equals slot 56.
        if (ChartFactory.strings[22].equals(workDef.getType()) && ChartFactory.strings[49].equals(workDef.getParam(ChartFactory.strings[51])) && strings[56].equals(workDef.getParam(strings[58]))) {
            int lineCount;
            int lineIndex;
            String newlines = "\n";
            // One newline is the base. When parameter slot 55 equals slot 50 and the height
            // exceeds 150, round((height - 150) / 150) more are added. For height 450 that is 2
            // more, three in all; for height 375, 1.5 rounds up to 2; for height 200, 0.33 rounds
            // to 0, leaving the single base newline.
            if (ChartFactory.strings[50].equals(workDef.getParam(ChartFactory.strings[55])) && height > 150) {
                lineCount = Math.round((float)(height - 150) / 150.0f);
                lineIndex = 0;
                // With altFlow set, at most one extra newline is added, however large the height.
                while (lineIndex < lineCount) {
                    newlines = newlines + "\n";
                    ++lineIndex;
                    if (altFlow) {
                        break;
                    }
                }
            }
            // Sets parameter slot 57 to the newlines when it is absent, and otherwise appends them
            // to the existing text. With altFlow set, an absent value is set and then appended to,
            // so it receives the newlines twice.
            firstPadding: {
                if (workDef.getParam(strings[57]) == null) {
                    workDef.setParam(strings[57], newlines);
                    if (!altFlow) {
                        break firstPadding;
                    }
                }
                workDef.setParam(strings[57], workDef.getParam(strings[57]) + newlines);
            }
            // Series from index 2 upward get the same padding under key slot 54 plus index, for as
            // long as key slot 52 plus index equals slot 56. The first index that does not match
            // ends the scan, so a gap stops padding for every later series.
            int seriesIndex = 2;
            while (strings[56].equals(workDef.getParam(strings[52] + seriesIndex))) {
                String key = strings[54] + seriesIndex;
                seriesPadding: {
                    if (workDef.getParam(key) == null) {
                        workDef.setParam(key, newlines);
                        if (!altFlow) {
                            break seriesPadding;
                        }
                    }
                    workDef.setParam(key, workDef.getParam(key) + newlines);
                }
                ++seriesIndex;
                if (altFlow) {
                    break;
                }
            }
        }
        // ChartOutput receives the rewritten parameter map, so every rewrite must finish before
        // this line.
        ChartOutput chartOutput = new ChartOutput(workDef.getParams());
        // When parameter slot 53 is present, an image is drawn at the requested size straight
        // away; the returned image is not kept.
        String value = workDef.getParam(ChartFactory.strings[53]);
        if (value != null) {
            chartOutput.createImage(width, height);
        }
        return chartOutput;
    }

    /**
     * For each index from 0 upward while key slot 9 plus index exists, writes key slot 10 plus
     * index from the text of key slot 11, then key slot 12, then the value, taking a missing part
     * as empty. The first missing index ends the loop, so indexes after a gap are left alone. With
     * altFlow set, only index 0 is handled.
     */
    private static void combineSeriesParams(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        String value;
        int index = 0;
        while ((value = chartDef.getParam(strings[9] + index)) != null) {
            String first = chartDef.getParam(strings[11] + index);
            if (first == null) {
                first = "";
            }
            String second = chartDef.getParam(strings[12] + index);
            if (second == null) {
                second = "";
            }
            chartDef.setParam(ChartFactory.strings[10] + index, first + "" + second + "" + value);
            ++index;
            if (altFlow) {
                break;
            }
        }
    }

    /**
     * Removes each per-series key slot 0 plus i and spreads the pieces of each non-blank value
     * over one running numbering. The first piece overall goes to key slot 1 and later ones to key
     * slot 2 plus their position. So three pieces from series 0 and two from series 1 land at slot
     * 1 and at slot 2 plus 1, 2, 3 and 4. A series whose key is absent throws NullPointerException
     * at trim.
     */
    private static void splitSeriesValues(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        int seriesCount = chartDef.getSeriesCount();
        String[] values = null;
        String value = null;
        int valueIndex = 0;
        for (int i = 0; i < seriesCount; ++i) {
            value = chartDef.getParam(strings[0] + i);
            // The key is removed before the blank check, so a blank series leaves nothing behind.
            chartDef.removeParam(strings[0] + i);
            if (value.trim().length() > 0) {
                values = value.split("");
                for (int j = 0; j < values.length; ++j) {
                    // With altFlow set, even the first piece goes to key slot 2 plus 0, and only
                    // one piece of one series is written.
                    chartDef.setParam(valueIndex == 0 && !altFlow ? strings[1] : strings[2] + valueIndex, values[j]);
                    ++valueIndex;
                    if (altFlow) {
                        break;
                    }
                }
            }
            if (altFlow) {
                break;
            }
        }
    }

    /**
     * The first merged entry uses the unsuffixed keys: key slot 6 receives slots 7, 5 and 4 joined
     * in that order. Later entries go to key slot 8 plus n and are built from slots 7, 5 and 4
     * suffixed with n, starting at n = 1. The loop ends at the first n whose slot 4 key is
     * missing, and a missing slot 7 or slot 5 part counts as empty.
     */
    private static void combineLabels(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        int index = 0;
        String first = chartDef.getParam(strings[7]);
        String second = chartDef.getParam(strings[5]);
        String value = chartDef.getParam(strings[4]);
        String key = strings[6];
        while (value != null) {
            chartDef.setParam(key, (first != null ? first : "") + "" + (second != null ? second : "") + "" + value);
            key = strings[8] + ++index;
            first = chartDef.getParam(strings[7] + index);
            second = chartDef.getParam(strings[5] + index);
            value = chartDef.getParam(strings[4] + index);
            if (altFlow) {
                break;
            }
        }
    }

    /**
     * Needs key slot 16 present and splitting into at least seriesCount entries; entries[i] is
     * read for every series, so fewer pieces throw ArrayIndexOutOfBoundsException. For each series
     * it removes the three per-series value keys. When the first two values are non-blank, it
     * writes their element-wise combination to key slot 19 plus i and copies key slot 13 into key
     * slot 14 plus i.
     */
    private static void buildSeriesPairs(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        StringBuffer entryBuffer;
        int seriesCount = chartDef.getSeriesCount();
        String[] firstValues = null;
        String[] entries = chartDef.getParam(strings[16]).split("");
        String[] thirdValues = null;
        entryBuffer = new StringBuffer();
        for (int i = 0; i < seriesCount; ++i) {
            // Entries are collected for every series, including series whose values are blank, and
            // are written back to key slot 16 after the loop.
            entryBuffer.append(entries[i]).append("");
            StringBuffer pairs = new StringBuffer();
            String first = chartDef.getParam(strings[0] + i);
            String second = chartDef.getParam(strings[17] + i);
            String third = chartDef.getParam(strings[15] + i);
            chartDef.removeParam(strings[0] + i);
            chartDef.removeParam(strings[17] + i);
            chartDef.removeParam(strings[15] + i);
            // All three keys are already removed, so a series failing this check keeps no value
            // keys at all.
            if (first != null && first.trim().length() > 0 && second != null && second.trim().length() > 0) {
                firstValues = first.split("");
                String[] secondValues = second.split("");
                thirdValues = third == null || third.trim().length() <= 0 ? null : third.split("");
                // Only as many elements as the shorter list are combined: 4 items in the first
                // list and 3 in the second give 3 combinations, and the fourth item is dropped.
                // The third list is optional per element and is added only where it is long
                // enough.
                int count = Math.min(firstValues.length, secondValues.length);
                if (count > 0) {
                    for (int j = 0; j < count; ++j) {
                        pairs.append(firstValues[j]).append("").append(secondValues[j]).append(thirdValues != null && thirdValues.length > j ? "" + thirdValues[j] : "").append("");
                        if (altFlow) {
                            break;
                        }
                    }
                    chartDef.setParam(strings[19] + i, pairs.substring(0, pairs.length() - 1));
                    chartDef.setParam(strings[14] + i, chartDef.getParam(strings[13]));
                }
            }
            if (altFlow) {
                break;
            }
        }
        if (entryBuffer.length() > 0) {
            chartDef.setParam(strings[16], entryBuffer.substring(0, entryBuffer.length() - 1));
        }
        // Copies key slot 20 into key slot 18 unconditionally, even when no series had values.
        chartDef.setParam(strings[18], chartDef.getParam(strings[20]));
    }

    /**
     * Does nothing unless a date pattern is stored under key slot 47. Otherwise it combines each
     * series' date list with its value list, as buildSeriesPairs does, into key slot 46 plus i. It
     * measures the dates with minDateInterval, which widens one two-slot range shared by all
     * series. Afterwards it fills the step under key slot 44 and the range ends under slots 48 and
     * 45, each only when not already set, so explicit settings win.
     */
    private static void computeDateRange(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        if (chartDef.getParam(strings[47]) == null) {
            return;
        }
        int seriesCount = chartDef.getSeriesCount();
        String[] firstValues = null;
        String[] entries = chartDef.getParam(strings[16]).split("");
        String[] range = new String[2];
        StringBuffer entryBuffer = new StringBuffer();
        long minInterval = 0;
        for (int i = 0; i < seriesCount; ++i) {
            StringBuffer pairs = new StringBuffer();
            // Like buildSeriesPairs, it reads entries[i] for every series, so key slot 16 must
            // split into at least seriesCount pieces.
            entryBuffer.append(entries[i]).append("");
            String first = chartDef.getParam(strings[0] + i);
            String second = chartDef.getParam(strings[17] + i);
            chartDef.removeParam(strings[0] + i);
            chartDef.removeParam(strings[17] + i);
            if (first != null && first.trim().length() > 0 && second != null && second.trim().length() > 0) {
                firstValues = first.split("");
                String[] secondValues = second.split("");
                int count = Math.min(firstValues.length, secondValues.length);
                if (count > 0) {
                    for (int j = 0; j < count; ++j) {
                        pairs.append(firstValues[j]).append("").append(secondValues[j]).append("");
                        if (altFlow) {
                            break;
                        }
                    }
                    chartDef.setParam(strings[46] + i, pairs.substring(0, pairs.length() - 1));
                    long interval = ChartFactory.minDateInterval(firstValues, chartDef.getParam(strings[47]), range);
                    // Keeps the smallest positive gap over all series. Zero means none found yet,
                    // and non-positive results are ignored, including the 0 returned on a parse
                    // failure.
                    if (interval > 0 && (interval < minInterval || minInterval == 0)) {
                        minInterval = interval;
                    }
                }
            }
            if (altFlow) {
                break;
            }
        }
        if (minInterval > 0) {
            // Converts milliseconds to whole seconds by integer division: a smallest gap of 90500
            // ms is stored as 90.
            long seconds = minInterval / 1000;
            if (chartDef.getParam(strings[44]) == null) {
                chartDef.setParam(strings[44], String.valueOf(seconds));
            }
        }
        // The range ends hold the original text of the earliest and latest values, in the input's
        // own format. They stay null, and null is stored, when no series had values that could be
        // parsed.
        if (chartDef.getParam(strings[48]) == null) {
            chartDef.setParam(strings[48], range[0]);
        }
        if (chartDef.getParam(strings[45]) == null) {
            chartDef.setParam(strings[45], range[1]);
        }
        if (entryBuffer.length() > 0) {
            chartDef.setParam(strings[16], entryBuffer.substring(0, entryBuffer.length() - 1));
        }
    }

    /**
     * Returns the smallest difference in milliseconds between neighbouring values in the order
     * given, not after sorting. It returns 0 on any parse failure or when there are fewer than two
     * values. Values parsed as 0, 3000 and 4000 ms give gaps of 3000 and 1000, so 1000 is
     * returned. It also widens range in place, so across calls range[0] and range[1] keep the text
     * of the earliest and latest values seen.
     */
    private static long minDateInterval(String[] values, String pattern, String[] range) {
        boolean altFlow = ChartDef.altFlow;
        long minInterval;
        minInterval = 0;
        Date previous = null;
        Date parsed = null;
        Date earliest = null;
        Date latest = null;
        try {
            // An invalid pattern throws IllegalArgumentException here, which the outer catch turns
            // into 0, the same as a parse failure.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Range ends stored by earlier series are parsed again with the same pattern, so the
            // comparison spans all series.
            if (range[0] != null) {
                earliest = simpleDateFormat.parse(range[0]);
            }
            if (range[1] != null) {
                latest = simpleDateFormat.parse(range[1]);
            }
            // A failure part-way leaves range already updated by the values before it, while the
            // return value is still 0.
            for (int j = 0; j < values.length; ++j) {
                parsed = simpleDateFormat.parse(values[j]);
                try {
                    if (earliest == null || parsed.before(earliest)) {
                        earliest = parsed;
                        range[0] = values[j];
                    }
                }
                catch (Exception exception) {
                    throw exception;
                }
                try {
                    if (latest == null || parsed.after(latest)) {
                        latest = parsed;
                        range[1] = values[j];
                    }
                }
                catch (Exception exception) {
                    throw exception;
                }
                // The first value only seeds previous; with altFlow set, it is instead compared
                // with itself, giving a gap of 0, and the loop stops.
                if (j == 0) {
                    previous = parsed;
                    if (!altFlow) {
                        continue;
                    }
                }
                long interval = parsed.getTime() - previous.getTime();
                try {
                    if (interval < minInterval || minInterval == 0) {
                        minInterval = interval;
                    }
                }
                catch (Exception exception) {
                    throw exception;
                }
                previous = parsed;
                if (altFlow) {
                    break;
                }
            }
        }
        catch (Exception exception) {
            return 0L;
        }
        return minInterval;
    }

    /**
     * Runs only when data labels were requested. For each series it may replace key slot 0 plus i,
     * and slots 17 and 15 plus i when present, with layoutParams text for that index, passing the
     * value of key slot 25 as the type. It does the same for overlay series under key slot 26 plus
     * i. Key slots 0 and 26 are dereferenced without a null check, so they must exist for every
     * counted series.
     */
    private static void expandDefaultParams(ChartDef chartDef) {
        boolean altFlow = ChartDef.altFlow;
        int count = chartDef.getSeriesCount();
        String key = null;
        for (int i = 0; i < count; ++i) {
            key = strings[0] + i;
            if (chartDef.getParam(key).startsWith("")) {
                chartDef.setParam(key, ChartFactory.layoutParams(i, chartDef.getParam(strings[25])));
            }
            key = strings[17] + i;
            if (chartDef.getParam(key) != null && chartDef.getParam(key).startsWith("")) {
                chartDef.setParam(key, ChartFactory.layoutParams(i, chartDef.getParam(strings[25])));
            }
            key = strings[15] + i;
            if (chartDef.getParam(key) != null && chartDef.getParam(key).startsWith("")) {
                chartDef.setParam(key, ChartFactory.layoutParams(i, chartDef.getParam(strings[25])));
            }
            if (altFlow) {
                break;
            }
        }
        count = chartDef.getOverlaySeriesCount();
        for (int i = 0; i < count; ++i) {
            key = strings[26] + i;
            if (chartDef.getParam(key).startsWith("")) {
                chartDef.setParam(key, ChartFactory.layoutParams(i, chartDef.getParam(strings[25])));
            }
            if (altFlow) {
                break;
            }
        }
        String param = null;
        // The branch for type slot 21 and the branch for other types read the same key; the
        // distinction matters only when writing the default below.
        if (ChartFactory.strings[22].equals(chartDef.getType())) {
            param = chartDef.getParam(strings[28]);
        } else if (ChartFactory.strings[21].equals(chartDef.getType())) {
            param = chartDef.getParam(strings[23]);
        } else {
            param = chartDef.getParam(strings[23]);
        }
        // The default from getDefaultValue goes under key slot 28 for type slot 22 and under key
        // slot 23 for any other type.
        if (param != null && param.startsWith("")) {
            if (ChartFactory.strings[22].equals(chartDef.getType())) {
                chartDef.setParam(strings[28], ChartFactory.getDefaultValue());
                if (!altFlow) {
                    return;
                }
            }
            // With altFlow clear, the method returns after the first matching write. With altFlow
            // set, slot 23 is written as well, even for type slot 22.
            if (ChartFactory.strings[21].equals(chartDef.getType()) || ChartFactory.strings[24].equals(chartDef.getType()) || ChartFactory.strings[27].equals(chartDef.getType())) {
                chartDef.setParam(strings[23], ChartFactory.getDefaultValue());
                if (!altFlow) {
                    return;
                }
            }
            chartDef.setParam(strings[23], ChartFactory.getDefaultValue());
        }
    }

    /**
     * Builds three comma-separated numbers from the series index: 15 - 2*index, 6 + index, and 9 +
     * index/2 with integer division. Index 0 gives 15,6,9 and index 3 gives 9,9,10; from index 8
     * on, the first number is negative, as in -1,14,13. type must be non-null, because equals is
     * called on it.
     */
    private static String layoutParams(int index, String type) {
        StringBuffer stringBuffer = new StringBuffer(10);
        if (type.equals(strings[22]) || type.equals(strings[24]) || type.equals(strings[27]) || type.equals(strings[21]) || type.equals(strings[34])
                || type.equals(strings[33]) || type.equals(strings[35])) {
            // the chart type does not change the layout values
        }
        stringBuffer.append(15 - 2 * index).append(',').append(6 + index).append(',').append(9 + index / 2);
        return stringBuffer.toString();
    }

    /**
     * The shared default that expandDefaultParams writes, read from table slot 3.
     */
    private static String getDefaultValue() {
        return ChartFactory.strings[3];
    }
}
