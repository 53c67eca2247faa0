/*
 * Lays out a grid of print elements and paints it. Column widths come from the TextBlock2 entries
 * and row heights from the rows array. Pixel boundaries for each column and row are built first,
 * then each top-left cell is painted over its spanned area: background, then the cell's own
 * content through onBoundsChanged, then its visible borders. Floating elements that cells add to
 * the context during this pass are drawn after all the cells.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;

/**
 * A grid of print elements (one report grid on a printed page): column widths and row heights in
 * millimetres, one element per top-left cell spanning its columns and rows. paint() draws each cell's
 * background, content and borders on the context's GC, at the context device's resolution.
 */
public class ReportElement {

	/**
	 * Entries may be null; a null column counts as zero width.
	 */
	private TextBlock2[] columns;
	private double[] rows;
	/**
	 * Indexed [row][column]; only a cell's top-left slot holds it, and null slots are skipped when
	 * painting.
	 */
	private BaseReportElement[][] cells;
	/**
	 * Set from outside and returned as the preferred size; paint does not use it.
	 */
	private double width;
	private double height;
	// the resolution the grid was measured at
	protected Point referenceDpi = new Point(96, 96);

	public ReportElement() {
		this(new TextBlock2[0], new double[0]);
	}

	public ReportElement(TextBlock2[] columns, double[] rows) {
		this.columns = columns;
		this.rows = rows;
		this.cells = new BaseReportElement[rows.length][columns.length];
	}

	public void setDpi(Point dpi) {
		referenceDpi = dpi;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public void setCell(BaseReportElement cell, int row, int column) {
		cells[row][column] = cell;
	}

	public double getPreferredWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getPreferredHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	/** Draws the grid with its top-left corner at (x, y); cellWidth is the width of the place given to it. */
	public void paint(RenderContext context, int x, int y, int cellWidth) {
		Device device = context.getDevice();
		GC gc = context.getGc();
		// xo and yo hold one more entry than there are columns and rows, giving boundary
		// positions, e.g. x=10 with columns of 40 and 60 px gives {10, 50, 110}.
		int[] xo = new int[columns.length + 1];
		int[] yo = new int[rows.length + 1];
		xo[0] = x;
		yo[0] = y;
		for (int c = 0; c < columns.length; c++)
			xo[c + 1] = xo[c] + TextPainter.toPixelsX(device, columns[c] == null ? 0 : columns[c].getWidth());
		for (int r = 0; r < rows.length; r++)
			yo[r + 1] = yo[r] + TextPainter.toPixelsY(device, rows[r]);
		List floating = context.getElements();
		// Records how many floating elements existed before painting, so that only those added by
		// cells during this pass are drawn afterwards.
		int floatingBefore = floating == null ? 0 : floating.size();
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < columns.length; c++) {
				BaseReportElement cell = cells[r][c];
				if (cell == null)
					continue;
				// A span is clipped at the grid edge, e.g. a cell in column index 2 spanning 3
				// columns of a 4-column grid ends at xo[4].
				int x2 = xo[Math.min(columns.length, c + cell.getColumnCount())];
				int y2 = yo[Math.min(rows.length, r + cell.getRowCount())];
				paintCell(context, gc, cell, xo[c], yo[r], x2 - xo[c], y2 - yo[r]);
			}
		}
		// layers floating over the cells are drawn last, unclipped
		floating = context.getElements();
		// Elements added during the pass are expected to be LayerImagePainter instances.
		for (int i = floatingBefore; floating != null && i < floating.size(); i++)
			((LayerImagePainter) floating.get(i)).draw(context);
	}

	private void paintCell(RenderContext context, GC gc, BaseReportElement cell, int x, int y, int w, int h) {
		BorderStyle style = cell.getModel();
		if (style.getBackgroundColor() != null) {
			Color old = gc.getBackground();
			// The SWT color is created for this fill and disposed right after, and the previous
			// background is restored.
			Color color = new Color(context.getDevice(), style.getBackgroundColor());
			gc.setBackground(color);
			gc.fillRectangle(x, y, w, h);
			gc.setBackground(old);
			color.dispose();
		}
		// Runs after the background fill and before the borders, so the cell's content sits
		// between the two.
		cell.onBoundsChanged(context, x, y, w, h);
		if (style.getTopVisible())
			drawBorder(context, gc, style.getTopWidth(), style.getTopColor(), style.getTopStyle(), x, y, x + w, y);
		if (style.getBottomVisible())
			drawBorder(context, gc, style.getBottomWidth(), style.getBottomColor(), style.getBottomStyle(), x, y + h, x + w, y + h);
		if (style.getLeftVisible())
			drawBorder(context, gc, style.getLeftWidth(), style.getLeftColor(), style.getLeftStyle(), x, y, x, y + h);
		if (style.getRightVisible())
			drawBorder(context, gc, style.getRightWidth(), style.getRightColor(), style.getRightStyle(), x + w, y, x + w, y + h);
	}

	private void drawBorder(RenderContext context, GC gc, int width, RGB rgb, int style, int x1, int y1, int x2, int y2) {
		// The GC's foreground, line width and line style are saved here and restored after the
		// line is drawn.
		Color old = gc.getForeground();
		int oldWidth = gc.getLineWidth();
		int oldStyle = gc.getLineStyle();
		// A null RGB leaves the current foreground color in use.
		Color color = rgb == null ? null : new Color(context.getDevice(), rgb);
		if (color != null)
			gc.setForeground(color);
		// Scales the width from the reference DPI to the device DPI, at least 1, with integer
		// division, e.g. width 2 on a 600-dpi device against 96 gives 2*600/96 = 12.
		gc.setLineWidth(Math.max(1, width) * context.getDevice().getDPI().x / referenceDpi.x);
		// Style codes 2, 3 and 4 give dash, dot and dash-dot-dot; any other code draws a solid
		// line.
		gc.setLineStyle(style == 2 ? SWT.LINE_DASH : style == 3 ? SWT.LINE_DOT : style == 4 ? SWT.LINE_DASHDOTDOT : SWT.LINE_SOLID);
		gc.drawLine(x1, y1, x2, y2);
		gc.setLineStyle(oldStyle);
		gc.setLineWidth(oldWidth);
		gc.setForeground(old);
		if (color != null)
			color.dispose();
	}
}
