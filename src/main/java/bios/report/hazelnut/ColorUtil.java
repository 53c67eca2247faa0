package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Colours as the report stores them, and ranges of a grid selection.
 */
public class ColorUtil {

	/**
	 * @return the colour written as "#rrggbb" or as three numbers (red, green, blue) apart by any other
	 *         character; black when the text holds neither
	 */
	public static RGB toRgb(String text) {
		if (text == null)
			return new RGB(0, 0, 0);
		String t = text.trim();
		try {
			if (t.startsWith("#") && t.length() == 7) {
				int v = Integer.parseInt(t.substring(1), 16);
				return new RGB(v >> 16 & 255, v >> 8 & 255, v & 255);
			}
			String[] parts = t.split("[^0-9]+");
			int[] v = new int[3];
			int n = 0;
			for (int i = 0; i < parts.length && n < 3; i++)
				if (parts[i].length() > 0)
					v[n++] = Math.min(255, Integer.parseInt(parts[i]));
			if (n == 3)
				return new RGB(v[0], v[1], v[2]);
		} catch (NumberFormatException e) {
			// falls through to black
		}
		return new RGB(0, 0, 0);
	}

	public static RGB toRGB(String text) {
		return toRgb(text);
	}

	/** @return {first row, last row} of a selection range (x, y = first column and row; width, height) */
	public static int[] toRange(Rectangle range) {
		return new int[] { range.y, range.y + range.height - 1 };
	}
}
