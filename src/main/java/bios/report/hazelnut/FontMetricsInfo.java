/*
 * Stores a font's ascent, leading and descent, choosing between the reported FontMetrics values
 * and ones estimated from the point size, and delegates string widths to the wrapped FontMetrics.
 */
package bios.report.hazelnut;

import java.awt.FontMetrics;

public class FontMetricsInfo {
    private int ascent;
    private int leading;
    private int descent;
    private FontMetrics fontMetrics;

    public FontMetricsInfo(FontMetrics fontMetrics) {
        int fsize = fontMetrics.getFont().getSize();
        int dsize = fsize / 4;
        int fAsc = fsize + dsize;

        int metricsAsc = fontMetrics.getHeight();

        // 보고된 높이가 글꼴 크기와 맞지 않으면 크기로부터 값을 추정한다.
        if (metricsAsc > fAsc * 1.1f || metricsAsc < fsize) {
            // For a 12-point font dsize is 3 and fAsc is 15; a reported height of 18 exceeds 16.5,
            // so the estimate gives ascent 15, leading ceil(1.5) = 2 and descent 1.
            ascent = fAsc;
            leading = (int) Math.ceil(dsize / 2f);
            descent = dsize - leading;

            if (ReportView.exactFontMetrics) {
                ascent = metricsAsc;
                leading = fontMetrics.getLeading();
                descent = fontMetrics.getDescent();
            }
        } else {
            // Here ascent holds the full reported line height, not FontMetrics.getAscent.
            ascent = metricsAsc;
            leading = fontMetrics.getLeading();
            descent = fontMetrics.getDescent();

        }
        this.fontMetrics = fontMetrics;
    }

    public int getAscent() {
        return ascent;
    }

    public int getLeading() {
        return leading;
    }

    public int getDescent() {
        return descent;
    }

    public int stringWidth(String str) {
        return fontMetrics.stringWidth(str);
    }
}
