package bios.report.hazelnut;

import java.awt.Rectangle;

/**
 * A laid out chart: the bounds of its figure and the layout of its areas.
 */
public interface ChartParams {

    Rectangle getFigureBounds();

    AreaProvider getLayout();
}
