/*
 * Builds the registry's 35 colours from every pair of seven hues and five saturation-brightness
 * pairs, using SWT's HSB RGB constructor, in shade-major order: shade 2 with hue 30 (h=1) lands at
 * 2*7+1=15, with saturation 1 and brightness 0.6.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * The colours of a palette's second tab: seven hues in five shades.
 */
public class ExtendedColorRegistry extends ColorRegistry {
	private static final float[] HUES = { 0f, 30f, 60f, 120f, 180f, 240f, 300f };
	private static final float[][] SHADES = { { 0.25f, 1f }, { 0.5f, 1f }, { 1f, 0.6f }, { 1f, 0.85f }, { 0.45f, 0.95f } };

	public ExtendedColorRegistry() {
		super(shades());
	}

	private static RGB[] shades() {
		RGB[] rgbs = new RGB[HUES.length * SHADES.length];
		for (int s = 0; s < SHADES.length; s++)
			for (int h = 0; h < HUES.length; h++)
				rgbs[s * HUES.length + h] = new RGB(HUES[h], SHADES[s][0], SHADES[s][1]);
		return rgbs;
	}
}
