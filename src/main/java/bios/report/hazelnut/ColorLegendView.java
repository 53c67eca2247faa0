package bios.report.hazelnut;

import java.awt.Color;

/**
 * The view of a chart whose items are plain colour fills (slices); no item has a second colour.
 */
public class ColorLegendView extends ReportView {

    public Color getSecondaryColor(int index) {
        return null;
    }
}
