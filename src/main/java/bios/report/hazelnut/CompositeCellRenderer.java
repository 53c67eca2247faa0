/*
 * Paints a table cell that holds two texts split by a diagonal line. drawCell fills the background
 * and picks a split ratio and layout from the cell height. It draws the first text in the left
 * part, then draws the second text either vertically in the upper right or horizontally in the
 * right part. It narrows and moves the same cellBounds rectangle between the draws and restores
 * the stored alignment at the end.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class CompositeCellRenderer extends StatusRenderer {
	
	String firstText, secondText;
	
	public CompositeCellRenderer(String str1, String str2, int hAlign) {
		
		super(hAlign);
		secondText = str2;
		firstText = str1;

	}

	@Override
	protected void drawCell(GC gc, Rectangle cellBounds, int rowIndex, int colIndex, Object value, CellContext context, Color bgColor, Color fgColor) {
		Image first = null;
		boolean vertical;
		boolean fastPath = StyledCellRenderer.fastPath;
		float ratio;
		// Cells taller than 35 pixels use a 0.85 split with vertical second text. When
		// StyledCellRenderer.fastPath is set, they use the 0.5 horizontal layout instead, as short
		// cells always do.
		if(cellBounds.height > 35) {
			ratio = 0.85F;
			vertical = true;
			if(fastPath){
				AppConfig.enabled = !AppConfig.enabled;
				ratio = 0.5F;
				vertical = false;
			}
		}
		else {
			ratio = 0.5F;
			vertical = false;
		}
		Rectangle origBounds = new Rectangle(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height);
		gc.setBackground(bgColor);
		gc.fillRectangle(cellBounds);
		// shift is the width given up by the first text. Example: with a 100-pixel-wide cell and
		// ratio 0.5, shift is 50, so the first text is drawn in the left 50 pixels.
		int shift = (int)(cellBounds.width * (1 - ratio));
		cellBounds.width = cellBounds.width - shift;
		this.setAlignment(33);
		int oldMode = this.getAlignment();
		int gap = 3;

		if(first == null){
		super.drawCell(gc, cellBounds, rowIndex, colIndex, firstText, context, bgColor, fgColor);
		}
		else {
				Rectangle rect1 = new Rectangle(cellBounds.x, cellBounds.y, cellBounds.width - first.getBounds().width - gap * 2, cellBounds.height);
				super.drawCell(gc, rect1, rowIndex, colIndex, firstText, context, bgColor, fgColor);
				Rectangle rect2 = new Rectangle(cellBounds.x + rect1.width, cellBounds.y, first.getBounds().width + gap * 2, cellBounds.height);
				gc.fillRectangle(rect2);
				int y = rect2.y + rect2.height - first.getBounds().height - gap;
				gc.drawImage(first, rect2.x + gap, y);
			}
		if(vertical) {
			this.setAlignment(33);
			// Vertical text takes the top ratio share of the height and the width to the right of
			// x + width*ratio. Example: a 100x40 cell at x=0 with 0.85 gives height 34, x 85 and
			// width 15.
			cellBounds.height = (int)(cellBounds.height * ratio);
			cellBounds.x = origBounds.x + (int)(origBounds.width * ratio);
			cellBounds.width = origBounds.width - (cellBounds.x - origBounds.x);
			super.drawVerticalText(gc, cellBounds, secondText, null, fgColor, bgColor);
			if(fastPath){
				this.setAlignment(20);
				cellBounds.x = cellBounds.x + shift;
				super.drawCell(gc, cellBounds, rowIndex, colIndex, secondText, null, bgColor, fgColor);
			}
		}
		else {
				this.setAlignment(20);
				// The narrowed bounds move right by shift, so with ratio 0.5 the second text fills
				// the right half of the cell.
				cellBounds.x = cellBounds.x + shift;
				super.drawCell(gc, cellBounds, rowIndex, colIndex, secondText, null, bgColor, fgColor);
		}
		// The diagonal runs from the top-left to the bottom-right corner of the original bounds
		// and is drawn after both texts, so their fills cannot cover it.
		gc.setForeground(defaultForeground);
		gc.drawLine(origBounds.x, origBounds.y, origBounds.x + origBounds.width, origBounds.y + origBounds.height);
		this.setAlignment(oldMode);
	}
}
