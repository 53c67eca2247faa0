package bios.report.hazelnut;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Drawing helpers of the cell painters and writers: lengths in millimetres to pixels, colour texts (the
 * three numbers red, green, blue) to colours, text placed in a box, images to PNG bytes.
 */
public class CellDrawUtil {

	private CellDrawUtil() {
	}

	/** A length in millimetres as pixels at the given resolution (dots per inch). */
	public static int toPixels(double millimetres, int dpi) {
		return (int) Math.round(millimetres * dpi / 25.4);
	}

	/** The colour of a colour text (red, green and blue as numbers 0-255), or null when it holds none. */
	public static Color parseColor(String text) {
		if (text == null)
			return null;
		String[] parts = text.trim().split("[^0-9]+");
		int first = parts.length > 0 && parts[0].length() == 0 ? 1 : 0;
		if (parts.length - first < 3)
			return null;
		try {
			return new Color(Math.min(255, Integer.parseInt(parts[first])), Math.min(255, Integer.parseInt(parts[first + 1])),
					Math.min(255, Integer.parseInt(parts[first + 2])));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static Color toColor(String text) {
		return parseColor(text);
	}

	/** The CSS form (#rrggbb) of a colour text; "" when it holds none. */
	public static String toCssColor(String text) {
		Color c = parseColor(text);
		return c == null ? "" : String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/**
	 * Draws a text in a box. hAlign: 2 left, 0 centre, 4 right; vAlign: 1 top, 0 middle, 3 bottom. A text
	 * wider (or higher) than the box is scaled down to it when fitWidth (fitHeight) is set.
	 */
	public static void drawText(Graphics2D g, String text, int x, int y, int width, int height, int hAlign, int vAlign,
			boolean fitWidth, boolean fitHeight) {
		if (text == null || text.length() == 0)
			return;
		FontMetrics fm = g.getFontMetrics();
		double textWidth = fm.stringWidth(text);
		double textHeight = fm.getHeight();
		double sx = fitWidth && textWidth > width && width > 0 ? width / textWidth : 1;
		double sy = fitHeight && textHeight > height && height > 0 ? height / textHeight : 1;
		double w = textWidth * sx;
		double h = textHeight * sy;
		double left = hAlign == 2 ? x : hAlign == 4 ? x + width - w : x + (width - w) / 2;
		double top = vAlign == 1 ? y : vAlign == 3 ? y + height - h : y + (height - h) / 2;
		AffineTransform saved = g.getTransform();
		g.translate(left, top + fm.getAscent() * sy);
		g.scale(sx, sy);
		g.drawString(text, 0, 0);
		g.setTransform(saved);
	}

	/** The PNG bytes of an image. */
	public static byte[] toImageBytes(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return out.toByteArray();
	}

	public static byte[] encodeImage(BufferedImage image) {
		return toImageBytes(image);
	}

	public static byte[] toImageData(BufferedImage image) {
		return toImageBytes(image);
	}

	public static byte[] toBytes(BufferedImage image) {
		return toImageBytes(image);
	}
}
