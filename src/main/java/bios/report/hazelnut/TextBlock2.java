package bios.report.hazelnut;

/**
 * A column of a printed grid ({@link ReportElement}): its width in millimetres.
 */
public class TextBlock2 {

	private double width;

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
