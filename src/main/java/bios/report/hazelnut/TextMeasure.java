package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Text and image drawing for the grid's cell renderers: measuring, wrapping and drawing text with an icon
 * inside a box, aligned by flags (low four bits: 1 left, 2 centre, 4 right; next four: 1 top, 2 middle,
 * 4 bottom).
 */
public class TextMeasure {

	/** @return the colour written "r,g,b" or "#rrggbb", white when the text is neither */
	public static Color getColor(String text) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		try {
			String t = text.trim();
			RGB rgb;
			if (t.startsWith("#")) {
				int v = Integer.parseInt(t.substring(1), 16);
				rgb = new RGB(v >> 16 & 255, v >> 8 & 255, v & 255);
			} else {
				String[] parts = t.split(",");
				rgb = new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
						Integer.parseInt(parts[2].trim()));
			}
			return new Color(display, rgb);
		} catch (RuntimeException e) {
			return display.getSystemColor(SWT.COLOR_WHITE);
		}
	}

	/** @return the image at the path (file or class-path resource), null when there is none */
	public static Image loadImage(Display display, String path) {
		if (path == null || path.length() == 0)
			return null;
		try {
			java.io.InputStream in = TextMeasure.class.getResourceAsStream(path);
			if (in != null) {
				try {
					return new Image(display, in);
				} finally {
					in.close();
				}
			}
			return new Image(display, path);
		} catch (Exception e) {
			return null;
		}
	}

	public static Image getImage(Display display, String path) {
		return loadImage(display, path);
	}

	public static Point textExtent(GC gc, String text) {
		return gc.textExtent(text == null ? "" : text, SWT.DRAW_DELIMITER | SWT.DRAW_TAB);
	}

	public static Point getTextExtent(GC gc, String text) {
		return textExtent(gc, text);
	}

	public static Point measure(GC gc, String text) {
		return textExtent(gc, text);
	}

	/** @return the size of the lines drawn one under the other */
	public static Point measureSize(GC gc, String[] lines) {
		int w = 0, h = 0;
		for (String line : lines) {
			Point p = gc.textExtent(line);
			w = Math.max(w, p.x);
			h += p.y;
		}
		return new Point(w, h);
	}

	/** @return the text broken into lines no wider than width, at spaces where it can */
	public static String[] wrapText(GC gc, String text, int width) {
		List<String> lines = new ArrayList<String>();
		for (String para : (text == null ? "" : text).split("\n", -1)) {
			String line = "";
			for (String word : para.split(" ", -1)) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && gc.textExtent(next).x > width) {
					lines.add(line);
					line = word;
				} else {
					line = next;
				}
			}
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	private static int alignX(int align, int x, int w, int size) {
		switch (align & 0xf) {
		case 2:
			return x + (w - size) / 2;
		case 4:
			return x + w - size;
		default:
			return x;
		}
	}

	private static int alignY(int align, int y, int h, int size) {
		switch ((align >> 4) & 0xf) {
		case 1:
			return y;
		case 4:
			return y + h - size;
		default:
			return y + (h - size) / 2;
		}
	}

	/** {x, width} of the text beside the icon in the box: after the icon, or before it when the icon is on the right */
	private static int[] textSpan(Image image, int imageAlign, int x, int w) {
		if (image == null)
			return new int[] { x, w };
		int iw = image.getBounds().width;
		int ix = alignX(imageAlign, x, w, iw);
		return (imageAlign & 0xf) != 4 ? new int[] { ix + iw + 2, x + w - ix - iw - 2 } : new int[] { x, ix - x - 2 };
	}

	/** draws the icon and the text side by side in the box, clipped to it */
	public static void drawText(GC gc, String text, int align, Image image, int imageAlign, int x, int y, int w,
			int h) {
		if (w <= 0 || h <= 0)
			return;
		Rectangle clip = gc.getClipping();
		gc.setClipping(new Rectangle(x, y, w, h).intersection(clip));
		if (image != null) {
			Rectangle b = image.getBounds();
			gc.drawImage(image, alignX(imageAlign, x, w, b.width), alignY(imageAlign, y, h, b.height));
		}
		if (text != null && text.length() > 0) {
			int[] span = textSpan(image, imageAlign, x, w);
			Point size = textExtent(gc, text);
			gc.drawText(text, alignX(align, span[0], span[1], size.x), alignY(align, y, h, size.y),
					SWT.DRAW_DELIMITER | SWT.DRAW_TAB | SWT.DRAW_TRANSPARENT);
		}
		gc.setClipping(clip);
	}

	/** draws the text, underlined or struck through as the flags say */
	public static void drawText(GC gc, String text, int align, Image image, int imageAlign, int x, int y, int w,
			int h, boolean underline, boolean strikeout) {
		drawText(gc, text, align, image, imageAlign, x, y, w, h);
		if (text == null || text.length() == 0 || (!underline && !strikeout))
			return;
		int[] span = textSpan(image, imageAlign, x, w);
		int textW = span[1];
		Point size = textExtent(gc, text);
		int tx = alignX(align, span[0], textW, Math.min(size.x, textW));
		int ty = alignY(align, y, h, size.y);
		if (underline)
			gc.drawLine(tx, ty + size.y - 1, tx + Math.min(size.x, textW), ty + size.y - 1);
		if (strikeout)
			gc.drawLine(tx, ty + size.y / 2, tx + Math.min(size.x, textW), ty + size.y / 2);
	}

	public static void drawText(GC gc, String text, int align, int x, int y, int w, int h, boolean underline,
			boolean strikeout) {
		drawText(gc, text, align, null, align, x, y, w, h, underline, strikeout);
	}

	public static void drawStyledText(GC gc, String text, int align, Image image, int imageAlign, int x, int y,
			int w, int h, boolean underline, boolean strikeout) {
		drawText(gc, text, align, image, imageAlign, x, y, w, h, underline, strikeout);
	}

	public static void drawTextAndImage(GC gc, String text, int align, Image image, int imageAlign, int x, int y,
			int w, int h) {
		drawText(gc, text, align, image, imageAlign, x, y, w, h);
	}

	public static void drawString(GC gc, String text, int align, Image image, int imageAlign, Rectangle r) {
		drawText(gc, text, align, image, imageAlign, r.x, r.y, r.width, r.height);
	}

	/** draws the text with a focus frame around the box */
	public static void drawFocusedString(GC gc, String text, int align, Image image, int imageAlign, Rectangle r) {
		drawString(gc, text, align, image, imageAlign, r);
		gc.drawFocus(r.x, r.y, r.width, r.height);
	}
}
