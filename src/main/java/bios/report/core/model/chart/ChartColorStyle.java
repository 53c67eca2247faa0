package bios.report.core.model.chart;

/**
 * A named colour style of charts: a name and the colours of the series written as one string.
 */
public class ChartColorStyle {
    private String name;
    private String colorsString;

    public ChartColorStyle(String name, String colorsString) {
        this.name = name;
        this.colorsString = colorsString;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorsString() {
        return this.colorsString;
    }
}
