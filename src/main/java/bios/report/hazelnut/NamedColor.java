package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * A colour with the name it is shown under. Its text form ({@link #getRgbText()}) is the three
 * components separated by commas, the form {@link ColorConverter} reads back.
 */
public class NamedColor {
	private final String name;
	private final RGB rgb;

	public NamedColor(String name, RGB rgb) {
		this.name = name == null ? "" : name;
		this.rgb = rgb == null ? new RGB(0, 0, 0) : rgb;
	}

	public String getName() {
		return name;
	}

	public RGB getRgb() {
		return rgb;
	}

	public RGB getColor() {
		return rgb;
	}

	public String getRgbText() {
		return rgb.red + "," + rgb.green + "," + rgb.blue;
	}

	public String toText() {
		return getRgbText();
	}

	@Override
	public String toString() {
		return name.length() > 0 ? name : getRgbText();
	}
}
