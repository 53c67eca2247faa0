package bios.report.hazelnut;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Frames of the grid's cells.
 */
public class BorderPainter {

	/**
	 * Draws the cell's border lines: sides lists the sides drawn (0 top, 1 bottom, 2 left, 3 right, as
	 * numbers or their text), styles the line widths of the same sides.
	 *
	 * @return the box inside the lines
	 */
	public static Rectangle drawLineStyles(GC gc, Rectangle bounds, Color outer, Color inner, List sides,
			List styles) {
		Rectangle in = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		if (sides == null)
			return in;
		Color old = gc.getForeground();
		int oldWidth = gc.getLineWidth();
		for (int i = 0; i < sides.size(); i++) {
			int side;
			try {
				side = Integer.parseInt(String.valueOf(sides.get(i)).trim());
			} catch (NumberFormatException e) {
				continue;
			}
			int width = 1;
			if (styles != null && i < styles.size()) {
				try {
					width = Math.max(1, Integer.parseInt(String.valueOf(styles.get(i)).trim()));
				} catch (NumberFormatException e) {
					width = 1;
				}
			}
			gc.setLineWidth(width);
			gc.setForeground(side < 2 ? outer : inner);
			int x2 = bounds.x + bounds.width - 1, y2 = bounds.y + bounds.height - 1;
			switch (side) {
			case 0:
				gc.drawLine(bounds.x, bounds.y, x2, bounds.y);
				in.y += width;
				in.height -= width;
				break;
			case 1:
				gc.drawLine(bounds.x, y2, x2, y2);
				in.height -= width;
				break;
			case 2:
				gc.drawLine(bounds.x, bounds.y, bounds.x, y2);
				in.x += width;
				in.width -= width;
				break;
			case 3:
				gc.drawLine(x2, bounds.y, x2, y2);
				in.width -= width;
				break;
			default:
				continue;
			}
		}
		gc.setForeground(old);
		gc.setLineWidth(oldWidth);
		in.width = Math.max(0, in.width);
		in.height = Math.max(0, in.height);
		return in;
	}

	/** draws a raised frame: top and left in the first colour, bottom and right in the second */
	public static Rectangle drawShadow(GC gc, Rectangle bounds, Color top, Color bottom) {
		Color old = gc.getForeground();
		int x2 = bounds.x + bounds.width - 1, y2 = bounds.y + bounds.height - 1;
		gc.setForeground(top);
		gc.drawLine(bounds.x, bounds.y, x2, bounds.y);
		gc.drawLine(bounds.x, bounds.y, bounds.x, y2);
		gc.setForeground(bottom);
		gc.drawLine(bounds.x, y2, x2, y2);
		gc.drawLine(x2, bounds.y, x2, y2);
		gc.setForeground(old);
		return new Rectangle(bounds.x + 1, bounds.y + 1, Math.max(0, bounds.width - 2), Math.max(0, bounds.height - 2));
	}
}
