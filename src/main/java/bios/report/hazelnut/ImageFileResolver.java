package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Preview of an image cell whose picture comes from a data set: the file it names and the picture drawn at
 * the cell's size.
 */
public class ImageFileResolver {

	/** @return the project-relative image file of the cell's source, null when it names none */
	public static String resolvePath(String tablePath) {
		if (tablePath == null || tablePath.trim().length() == 0)
			return null;
		return tablePath.trim();
	}

	/**
	 * Draws the picture scaled into width x height, or, without a picture, a frame with the source's name.
	 *
	 * @return the preview as PNG bytes, null when the size is empty
	 */
	public static byte[] buildImageData(String prefix, int kind, String tablePath, int width, int height,
			BufferedImage image) {
		if (width <= 0 || height <= 0)
			return null;
		BufferedImage preview = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = preview.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (image != null) {
			g.drawImage(image, 0, 0, width, height, null);
		} else {
			g.setColor(Color.GRAY);
			g.drawRect(0, 0, width - 1, height - 1);
			g.drawString(prefix + (tablePath == null ? "" : tablePath), 2, Math.min(height - 2, 14));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(preview, "png", out);
		} catch (IOException e) {
			return null;
		}
		return out.toByteArray();
	}
}
