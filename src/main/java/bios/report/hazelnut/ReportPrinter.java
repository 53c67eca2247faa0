/*
 * Printable for a single report page: the constructor gets a renderer for the given page index,
 * and print scales the graphics and draws it. Report data and filter text are set only through
 * append. When the filter contains strings[2] or strings[3], PrintHelper.handlePrintEvent is
 * called, before or after drawing respectively. Each call passes values read from the report data
 * under the keys strings[1], strings[0] and strings[4].
 */
package bios.report.hazelnut;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * 报表打印实现
 */
public class ReportPrinter implements Printable {

    private GridRenderer renderer;
    private GridReport data;
    private String filter;

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] table = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] ac = encoded[n].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++) {
                int key;
                switch (i1 % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 32;
                    break;
                }
                ac[i1] = (char) (ac[i1] ^ key);
            }
            table[n] = new String(ac).intern();
        }
        strings = table;
    }

    /**
     * @param data   the report data
     * @param layout the page layout
     */
    public ReportPrinter(GridReport data, int index, PageLayout layout) {
        renderer = PageRendererFactory.createRenderer(data, index, layout, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int print(Graphics graphics, PageFormat format, int index) throws PrinterException {
        try {
            // The pre-draw event fires only when a filter exists and contains strings[2].
            if (filter != null && filter.indexOf(strings[2]) >= 0) {
                PrintHelper.handlePrintEvent(
                        strings[2], (String) data.getData(strings[1]),
                        (String[]) data.getData(strings[0]),
                        (String) data.getData(strings[4]));
            }
        } catch (PrinterException e) {
            throw e;
        }
        final Graphics2D g2 = (Graphics2D) graphics;
        // The clip covers the page in points, with one extra unit so the last row and column are
        // included.
        g2.setClip(0, 0, (int) format.getWidth() + 1, (int) format.getHeight() + 1);
        // 0.75 is 72/96, so drawing in 96-per-inch pixels lands in 72-per-inch points. For
        // example, a width of 612 points becomes 816 pixels, which scales back to 612.
        g2.scale(0.75, 0.75);
        final int pageWidth = (int) Math.round(format.getWidth() * 96 / 72);
        final int pageHeight = (int) Math.round(format.getHeight() * 96 / 72);
        try {
            // The index argument is never checked. Every call draws the same page and returns
            // PAGE_EXISTS, so the caller decides how many pages get printed.
            renderer.draw(g2, 0, 0, pageWidth, pageHeight);
            if (filter != null && filter.indexOf(strings[3]) >= 0) {
                PrintHelper.handlePrintEvent(strings[3],
                        (String) data.getData(strings[1]),
                        (String[]) data.getData(strings[0]),
                        (String) data.getData(strings[4]));
            }
            return Printable.PAGE_EXISTS;
        } catch (final Exception e) {
            throw e;
        }
    }

    /**
     * Keeps the first given report and appends the given text to the filter.
     * @param data the report
     * @param filter the text to append
     */
    public void append(GridReport data, String filter) {
        // Only the first report passed in is kept.
        if (this.data == null) this.data = data;
        // Later filters are added with no separator. A null argument appends the text "null",
        // because of the string concatenation.
        if (this.filter == null) {
            this.filter = filter;
        } else {
            this.filter += ("" + filter);
        }
    }
}
