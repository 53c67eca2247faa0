/*
 * Cell renderer that draws a value's toString as framed text and picks colours from selection and
 * style bits. Bit 0x10 gives a focused frame when the cell is selected, and 0x20 gives a
 * disabled-colour look. Bit 0x80, set through setHighlighted, adds an empty-background pass after
 * drawing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public class LabelCellRenderer extends StyledCellRenderer {
	public LabelCellRenderer(int flags) {
		super(flags);
	}

	@Override
	public int measureWidth(GC gc, int colIndex, int rowIndex, Object value,
			boolean isSelected, CellContext ctx) {
		String s = value.toString();
		// Width is the text extent plus 8 pixels; for example, 60 for text that is 52 pixels wide.
		return 8 + TextMeasure.getTextExtent(gc, s).x;
	}

	@Override
	public void paint(GC gc, Rectangle bounds, int colIndex, int rowIndex,
			Object value, boolean isSelected, boolean isHighlighted,
			boolean isMouseOver, CellContext ctx) {
		setupFont(gc);
		boolean flag = StyledCellRenderer.fastPath;
		drawing: {
			if (isSelected && (this.style & 0x10) != 0) {
				bounds = drawFrame(gc, bounds, LabelCellRenderer.borderColor, LabelCellRenderer.borderColor);
				drawText(gc, bounds, value.toString(), null, getForeground(),
						gradientStart);
				gc.drawFocus(bounds.x, bounds.y, bounds.width, bounds.height);
				if (!flag)
					break drawing;
			}
			if (isSelected && (this.style & 0x20) != 0) {
				bounds = drawFrame(gc, bounds, disabledColor, disabledColor);
				drawText(gc, bounds, value.toString(), null,
						LabelCellRenderer.separatorColor,
						disabledColor);
				if (flag) {
					bounds = drawFrame(gc, bounds, LabelCellRenderer.borderColor, LabelCellRenderer.borderColor);
					drawText(gc, bounds, value.toString(), null, getForeground(),
							getBackground());
				}
			} else {
				bounds = drawFrame(gc, bounds, LabelCellRenderer.borderColor, LabelCellRenderer.borderColor);
				drawText(gc, bounds, value.toString(), null, getForeground(),
						getBackground());
			}
		}

		// This pass runs after the text is drawn and uses the bounds as last returned by
		// drawFrame.
		if ((style & 0x80) != 0) {
			drawEmptyBackground(gc, bounds);
		}
		restoreFont(gc);
	}

	/**
	 * A true flag sets bit 0x80 and returns while fastPath is false; a false flag, or a true flag
	 * while fastPath is true, clears the bit.
	 */
	public void setHighlighted(boolean flag) {
		if (flag) {
			style |= 0x80;
			if (!StyledCellRenderer.fastPath)
				return;
		}
		style &= ~0x80;
	}
}
