/*
 * Renders a column's text cells: the constructor fixes the alignment, measureWidth reports a
 * wrapped text height, and drawText paints the text vertically between setupFont and restoreFont.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class TextCellRenderer extends StatusRenderer {
	public TextCellRenderer(int columnIndex) {
		super(columnIndex);
		setAlignment(2340);
	}

	@Override
	public int measureWidth(GC gc, int row, int column, Object value, boolean selected, CellContext context) {
		String text = value.toString();
		int columnWidth = context.getColumnWidth(column);
		// Wraps to the column width less 6, then adds 6 to the height: a 100-pixel column wraps at
		// 94, and three 15-pixel lines give 45 + 6 = 51.
		String[] lines = TextMeasure.wrapText(gc, text, columnWidth - 6);
		int height = TextMeasure.measureSize(gc, lines).y;
		height += 6;
		return height;
	}

	@Override
	protected void drawText(GC gc, Rectangle bounds, String text, Image image, Color fgColor, Color bgColor) {
		setupFont(gc);
		drawVerticalText(gc, bounds, text, image, fgColor, bgColor);
		restoreFont(gc);
	}
}
