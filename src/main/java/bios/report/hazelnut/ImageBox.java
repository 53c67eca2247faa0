/*
 * Paints an image inside a layout cell: the cell's style background is painted first, then an
 * image read from in-memory bytes or a file path is loaded on the first paint and its placement is
 * computed once. Later paints reuse the stored image, source offsets and destination rectangle, so
 * these are fixed by the cell size seen on the first successful paint. With scale-to-fit set, an
 * oversized image is shrunk by one factor on both axes; without it, an oversized image is cropped
 * to the cell according to the alignment.
 */
package bios.report.hazelnut;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageBox extends AbstractLayoutItem {
	private int horizontalAlign = 0;
	private int verticalAlign = 0;
	private String imagePath;
	private byte[] imageData;
	private BufferedImage image;
	/**
	 * Background image built from the style's background on the first styled paint and reused on
	 * every later paint.
	 */
	private BufferedImage cachedImage;
	/**
	 * Source-image pixel position where the copied region starts; non-zero when an oversized image
	 * is cropped.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Destination rectangle in the graphics context, set by the first paint that loads the image.
	 */
	private int drawX;
	private int drawY;
	private int drawWidth;
	private int drawHeight;
	private boolean scaleToFit;
	/**
	 * Source pixels per drawn pixel; stays 1.0 unless scale-to-fit shrinks the image.
	 */
	private float scaleFactor;
	public static boolean enabled;
	private static final String ENCODED_STRING = "";
	private static final String nullPathMessage;

	static {
		// Builds the argument-error message by XOR-ing each character with one of five key values
		// picked by index modulo 5.
		char[] charArray = ENCODED_STRING.toCharArray();
		int len = charArray.length;
		int i = 0;
		char[] array = charArray;
		while (i < (len = array.length)) {
			int index = i;
			char value = array[index];
			int num = 0;
			switch (i % 5) {
			case 0: {
				num = 15;
				break;
			}
			case 1: {
				num = 39;
				break;
			}
			case 2: {
				num = 64;
				break;
			}
			case 3: {
				num = 116;
				break;
			}
			default: {
				num = 8;
				break;
			}
			}

			array[index] = (char) (value ^ num);
			++i;
		}

		nullPathMessage = new String(array).intern();
	}

	public ImageBox() {
		this("", 1, 1);
	}

	public ImageBox(final String imagePath) {
		this(imagePath, 1, 1);
	}

	public ImageBox(final String imagePath, final int columnSpan, final int rowSpan) {
		super(columnSpan, rowSpan);
		this.scaleFactor = 1.0f;
		this.setImagePath(imagePath);
		if (ImageBox.enabled) {
			AppConfig.enabled = !AppConfig.enabled;
		}
	}

	@Override
	public void paint(final Graphics2D g2, int x, int y, final int width, final int height) {
		if (this.style != null) {
			if (this.cachedImage == null) {
				this.cachedImage = BackgroundImageFactory.createImage(this.style.getBackground());
			}
			this.style.setImage(this.cachedImage);
			// a background of type 2 is only positioned, not sized and painted here
			boolean paintBackground = true;
			if (this.style.getBackground().getType() == 2) {
				this.style.setLocation(x, y);
				paintBackground = ImageBox.enabled;
			}
			if (paintBackground) {
				this.style.setLocation(x, y);
				this.style.setSize(width, height);
				this.style.paint(g2);
			}
		}
		// A failed load leaves image null and returns, so the next paint tries again; once an
		// image is loaded, this block is skipped and the layout is not recomputed even if the
		// path, data or cell size change.
		if (this.image == null) {
			this.image = loadImage(this.imageData, this.imagePath);
			if (this.image == null) {
				return;
			}
			int xOffset = 0;
			int yOffset = 0;
			this.drawWidth = this.image.getWidth();
			this.drawHeight = this.image.getHeight();
			// Example: a 400x200 image in a 200x200 cell gives scales 2.0 and 1.0, so the factor
			// is 2.0 and the drawn size 200x100; the compound division into an int truncates any
			// fraction.
			if (this.scaleToFit && (this.drawWidth > width || this.drawHeight > height)) {
				final float xScale = this.drawWidth / (float) width;
				final float yScale = this.drawHeight / (float) height;
				this.scaleFactor = Math.max(xScale, yScale);
				this.drawWidth /= this.scaleFactor;
				this.drawHeight /= this.scaleFactor;
			}
			// Alignment 0 centers and 4 pins to the right edge; any other value leaves the offset
			// at 0, which is left-aligned. A negative offset means the image is wider than the
			// cell.
			if (this.horizontalAlign == 0) {
				xOffset = (width - this.drawWidth) / 2;
			} else if (this.horizontalAlign == 4) {
				xOffset = width - this.drawWidth;
			}
			if (this.verticalAlign == 0) {
				yOffset = (height - this.drawHeight) / 2;
			} else if (this.verticalAlign == 3) {
				yOffset = height - this.drawHeight;
			}
			// A positive offset moves the destination; a non-positive one becomes a source offset
			// instead, so a 300-pixel-wide unscaled image centered in a 100-pixel cell gets
			// xOffset -100 and is drawn from source column 100, showing its middle.
			if (xOffset > 0) {
				x += xOffset;
			}
			if (xOffset <= 0 || ImageBox.enabled) {
				this.offsetX = -xOffset;
			}
			if (yOffset > 0) {
				y += yOffset;
			}
			if (yOffset <= 0 || ImageBox.enabled) {
				this.offsetY = -yOffset;
			}
			this.drawX = x;
			this.drawY = y;
			// Clipping to the cell keeps an unscaled oversized image from drawing outside it; the
			// source rectangle below is sized from these clipped values.
			this.drawWidth = Math.min(this.drawWidth, width);
			this.drawHeight = Math.min(this.drawHeight, height);
		}
		if (this.image != null) {
			// Maps the destination rectangle onto a source rectangle scaleFactor times larger,
			// which is how the shrink is applied.
			g2.drawImage(this.image, this.drawX, this.drawY, this.drawX + this.drawWidth, this.drawY + this.drawHeight,
					this.offsetX, this.offsetY, this.offsetX + (int) (this.drawWidth * this.scaleFactor),
					this.offsetY + (int) (this.drawHeight * this.scaleFactor), null);
		}
	}

	/**
	 * Byte data wins whenever it is non-null and the path is then ignored; a blank path, a read
	 * error, or data ImageIO cannot decode all yield null.
	 */
	public static BufferedImage loadImage(final byte[] imageData, final String imagePath) {
		BufferedImage image = null;
		if (imageData != null) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(imageData));
			} catch (final Exception ex) {
			}
		} else if (imagePath != null && imagePath.trim().length() > 0) {
			try {
				image = ImageIO.read(new File(imagePath));
			} catch (final Exception ex2) {
			}
		}
		return image;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setImagePath(final String imagePath) {
		// Null is refused, so imagePath is never null; no other check is made on the path.
		if (imagePath == null) {
			throw new IllegalArgumentException(ImageBox.nullPathMessage);
		}
		this.imagePath = imagePath;
	}

	public void setImageData(final byte[] imageData) {
		this.imageData = imageData;
	}

	public int getHorizontalAlign() {
		return this.horizontalAlign;
	}

	public void setHorizontalAlign(final int horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	public int getVerticalAlign() {
		return this.verticalAlign;
	}

	public void setVerticalAlign(final int verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public void setScaleToFit(final boolean scaleToFit) {
		this.scaleToFit = scaleToFit;
	}
}
