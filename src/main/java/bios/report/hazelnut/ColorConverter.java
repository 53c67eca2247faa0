package bios.report.hazelnut;

import java.awt.Color;

import org.eclipse.swt.graphics.RGB;

/**
 * Reads the text form of a colour (three numbers, any separator) into an RGB.
 */
public class ColorConverter {

	/** The colour a text holds, or null when it holds no three numbers (read as CellDrawUtil reads it). */
	public static RGB toRGB(String text) {
		Color c = CellDrawUtil.parseColor(text);
		return c == null ? null : new RGB(c.getRed(), c.getGreen(), c.getBlue());
	}

	public static RGB toRgb(String text) {
		return toRGB(text);
	}

	public static RGB parseColor(String text) {
		return toRGB(text);
	}
}
