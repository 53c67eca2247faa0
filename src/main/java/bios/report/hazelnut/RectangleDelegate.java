package bios.report.hazelnut;

import java.awt.Rectangle;

/**
 * Class RectangleDelegate supplies the areas required by AreaProvider
 * by delegating the calls to a ChartParams instance.
 */
public class RectangleDelegate extends AreaProvider {
    ChartParams delegate;

    public RectangleDelegate(ChartParams impl) {
        this.delegate = impl;
    }

    /**
     * @see AreaProvider#getFigureBounds()
     */
    protected Rectangle getFigureBounds() {
        return this.delegate.getFigureBounds();
    }

    /**
     * @see AreaProvider#getClientArea()
     */
    protected Rectangle getClientArea() {
        return this.delegate.getLayout().getClientArea();
    }

    /**
     * @see AreaProvider#getAreaFor(ChartAxis)
     */
    protected Rectangle getAreaFor(ChartAxis axis) {
        return this.delegate.getLayout().getAreaFor(axis);
    }
}
