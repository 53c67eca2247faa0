package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * The basic colours the colour palettes offer (five rows of eight), found by index, by name or by
 * their text form. A colour's name is its text form.
 */
public class ColorRegistry {
	public static boolean state;

	private static final int[][] BASIC = {
		{ 0, 0, 0 }, { 153, 51, 0 }, { 51, 51, 0 }, { 0, 51, 0 }, { 0, 51, 102 }, { 0, 0, 128 }, { 51, 51, 153 }, { 51, 51, 51 },
		{ 128, 0, 0 }, { 255, 102, 0 }, { 128, 128, 0 }, { 0, 128, 0 }, { 0, 128, 128 }, { 0, 0, 255 }, { 102, 102, 153 }, { 128, 128, 128 },
		{ 255, 0, 0 }, { 255, 153, 0 }, { 153, 204, 0 }, { 51, 153, 102 }, { 51, 204, 204 }, { 51, 102, 255 }, { 128, 0, 128 }, { 153, 153, 153 },
		{ 255, 0, 255 }, { 255, 204, 0 }, { 255, 255, 0 }, { 0, 255, 0 }, { 0, 255, 255 }, { 0, 204, 255 }, { 153, 51, 102 }, { 192, 192, 192 },
		{ 255, 153, 204 }, { 255, 204, 153 }, { 255, 255, 153 }, { 204, 255, 204 }, { 204, 255, 255 }, { 153, 204, 255 }, { 204, 153, 255 }, { 255, 255, 255 } };

	private static ColorRegistry instance;

	private final NamedColor[] colors;

	protected ColorRegistry(RGB[] rgbs) {
		colors = new NamedColor[rgbs.length];
		for (int i = 0; i < rgbs.length; i++) {
			colors[i] = new NamedColor(rgbs[i].red + "," + rgbs[i].green + "," + rgbs[i].blue, rgbs[i]);
		}
	}

	public static synchronized ColorRegistry getInstance() {
		if (instance == null) {
			RGB[] rgbs = new RGB[BASIC.length];
			for (int i = 0; i < BASIC.length; i++)
				rgbs[i] = new RGB(BASIC[i][0], BASIC[i][1], BASIC[i][2]);
			instance = new ColorRegistry(rgbs);
		}
		return instance;
	}

	public static ColorRegistry getRegistry() {
		return getInstance();
	}

	public int getCount() {
		return colors.length;
	}

	public NamedColor getColor(int index) {
		return colors[index];
	}

	/** The colour of this name, or null. */
	public NamedColor getColor(String name) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i].getName().equals(name))
				return colors[i];
		}
		return null;
	}

	/** The colour whose components a text holds, or null when it is none of these colours. */
	public NamedColor findColor(String rgbText) {
		RGB rgb = ColorConverter.toRGB(rgbText);
		for (int i = 0; rgb != null && i < colors.length; i++) {
			if (colors[i].getRgb().equals(rgb))
				return colors[i];
		}
		return null;
	}
}
