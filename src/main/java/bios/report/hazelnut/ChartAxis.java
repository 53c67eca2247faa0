package bios.report.hazelnut;

/**
 * A value axis: the range from min to max, mapped onto a length in pixels.
 */
public class ChartAxis {
    private final double min;
    private final double max;

    public ChartAxis(double min, double max) {
        this.min = min;
        this.max = max > min ? max : min + 1;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** The distance in pixels of a value from the start of the axis. */
    public int toPixels(double value, int length) {
        return (int) Math.round((value - min) * length / (max - min));
    }
}
