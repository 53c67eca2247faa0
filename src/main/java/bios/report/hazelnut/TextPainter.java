package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Text and length helpers of the SWT print elements: millimetres to pixels of a device, and a text drawn
 * in a box (aligned, wrapped at the box width, clipped to the box).
 */
public class TextPainter {

	private TextPainter() {
	}

	public static int toPixelsX(Device device, double millimetres) {
		return (int) Math.round(millimetres * device.getDPI().x / 25.4);
	}

	public static int toPixelsY(Device device, double millimetres) {
		return (int) Math.round(millimetres * device.getDPI().y / 25.4);
	}

	/** A vertical length in millimetres as pixels of the device. */
	public static int measure(Device device, double millimetres) {
		return toPixelsY(device, millimetres);
	}

	/**
	 * Draws a text in a box. align: SWT.LEFT, CENTER or RIGHT; vAlign: SWT.TOP, CENTER or BOTTOM; lineSpacing:
	 * the line height in pixels of a 96 dpi screen (0: the font's).
	 */
	public static void draw(GC gc, String text, int x, int y, int width, int height, int align, int vAlign,
			boolean clip, boolean wrap, int lineSpacing) {
		int lineHeight = Math.max(gc.getFontMetrics().getHeight(), lineSpacing * gc.getDevice().getDPI().y / 96);
		List lines = new ArrayList();
		String[] paragraphs = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			if (wrap)
				wrapLine(gc, paragraphs[i], width, lines);
			else
				lines.add(paragraphs[i]);
		}
		int textHeight = lines.size() * lineHeight;
		int top = vAlign == SWT.TOP ? y : vAlign == SWT.BOTTOM ? y + height - textHeight : y + (height - textHeight) / 2;
		Rectangle oldClip = gc.getClipping();
		if (clip)
			gc.setClipping(x, y, width, height);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			int w = gc.textExtent(line).x;
			int left = align == SWT.LEFT ? x : align == SWT.RIGHT ? x + width - w : x + (width - w) / 2;
			gc.drawText(line, left, top + i * lineHeight, true);
		}
		if (clip)
			gc.setClipping(oldClip);
	}

	// breaks a line into pieces no wider than the width (at least one character each)
	private static void wrapLine(GC gc, String line, int width, List lines) {
		int start = 0;
		while (start < line.length()) {
			int end = start + 1;
			while (end < line.length() && gc.textExtent(line.substring(start, end + 1)).x <= width)
				end++;
			if (end < line.length()) {
				int space = line.lastIndexOf(' ', end);
				if (space > start)
					end = space + 1;
			}
			lines.add(line.substring(start, end));
			start = end;
		}
		if (line.length() == 0)
			lines.add(line);
	}
}
