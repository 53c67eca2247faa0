package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Cell renderer that displays images (byte arrays or ImageData).
 * Converts raw data to an SWT Image and draws it in the cell with optional
 * background, selection/focus indicators and highlight state.
 */
public class ImageCellRenderer extends StyledCellRenderer {

	public ImageCellRenderer(int style, CellStyle3 formatter) {
		super(style);
		this.formatter = formatter;
	}

	@Override
	public int measureWidth(GC gc, int row, int column, Object value, boolean isStatic,
			CellContext context) {
		Point size = TextMeasure.measure(gc, value.toString());
		return size.x + 8;
	}

	@Override
	public void paint(GC gc, Rectangle cellBounds, int row, int column, Object value,
			boolean isSelected, boolean isFocused, boolean isHovered, CellContext context) {
		paintWithImages(gc, cellBounds, row, column, value, isSelected, isFocused, isHovered,
			context, null, null, null);
	}

	@Override
	public void paintWithImages(GC gc, Rectangle bounds, int row, int column, Object value,
			boolean isSelected, boolean isFocused, boolean isHovered, CellContext context,
			Image defaultImage, Image selectedImage, Point offset) {
		setAlignment(formatter.getRight() | formatter.getBottom() | 0x900);

		Color bgColor = new Color(gc.getDevice(), formatter.getBackground());
		List borderSides = formatter.getLists()[1];
		List borderStyle = formatter.getLists()[3];

		fillBackground(gc, bounds, bgColor, isSelected, defaultImage, selectedImage, offset);
		paintImage(value, bounds, gc);
		drawIcon(gc, bounds, formatter);

		Rectangle textBounds = BorderPainter.drawLineStyles(gc, bounds, this.borderColor,
			this.borderColor, borderSides, borderStyle);

		if (isSelected && (style & 0x10) != 0) {
			gc.drawFocus(textBounds.x, textBounds.y, textBounds.width, textBounds.height);
		}

		bgColor.dispose();

		if ((style & 0x80) != 0) {
			drawEmptyBackground(gc, textBounds);
		}
	}

	/**
	 * Creates an Image from the given value and draws it in the bounds.
	 * Handles both byte[] and ImageData values; the image is disposed after drawing.
	 */
	protected void paintImage(Object value, Rectangle bounds, GC gc) {
		byte[] data;
		ByteArrayInputStream input;
		Image image = null;

		if (value instanceof byte[]) {
			data = (byte[]) value;
			input = new ByteArrayInputStream(data);
			image = new Image(gc.getDevice(), input);
			try { input.close(); } catch (Exception ignored) {}
		} else if (value instanceof ImageData) {
			ImageData imageData = (ImageData) value;
			image = new Image(gc.getDevice(), imageData);
		}

		drawFormattedText(gc, bounds, "", image, getForeground(), formatter);
		if (image == null) return;
		if (!image.isDisposed()) image.dispose();
	}

	/**
	 * Marks this renderer as highlighted.
	 */
	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			style |= 0x80;
			if (!StyledCellRenderer.fastPath) return;
		}
		style &= ~0x80;
	}
}
