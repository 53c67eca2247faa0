package bios.report.hazelnut;

/**
 * The view of a chart that draws its series in groups (bars per category), filled plainly.
 */
public class GroupLegendView extends ReportView {

    public boolean isGradientFilled() {
        return false;
    }
}
