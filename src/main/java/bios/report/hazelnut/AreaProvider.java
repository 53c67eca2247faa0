package bios.report.hazelnut;

import java.awt.Rectangle;

/**
 * Supplies the areas of a chart: the whole figure, the client area inside it and the area of an axis.
 */
public abstract class AreaProvider {

    protected abstract Rectangle getFigureBounds();

    protected abstract Rectangle getClientArea();

    protected abstract Rectangle getAreaFor(ChartAxis axis);
}
