package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * Reads the text form of a colour (three numbers, any separator) into an RGB.
 */
public class ColorConverter {

	/** The colour a text holds, or null when it holds no three numbers. */
	public static RGB toRGB(String text) {
		if (text == null)
			return null;
		String[] parts = text.trim().split("[^0-9]+");
		int first = parts.length > 0 && parts[0].length() == 0 ? 1 : 0;
		if (parts.length - first < 3)
			return null;
		try {
			return new RGB(Math.min(255, Integer.parseInt(parts[first])), Math.min(255, Integer.parseInt(parts[first + 1])),
					Math.min(255, Integer.parseInt(parts[first + 2])));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static RGB toRgb(String text) {
		return toRGB(text);
	}

	public static RGB parseColor(String text) {
		return toRGB(text);
	}
}
