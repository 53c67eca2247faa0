package bios.report.hazelnut;

/**
 * The view of a chart whose items are single values; fill mode 1 would fill them with a gradient, 0 fills plainly.
 */
public class ValueLegendView extends ReportView {

    public int getFillMode() {
        return 0;
    }
}
