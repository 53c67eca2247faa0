package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws a report as an image: mode 0 one page of a sheet (the first when page is 0), mode 1 the whole
 * grid of the sheet; the cells are painted by CellRenderer at the given scale.
 */
public class PageRendererFactory {

	private PageRendererFactory() {
	}

	public static BufferedImage create(GridReport report, int mode, float scale, int sheet, int page) {
		IGrid grid = mode == 0 ? report.getGridAt(sheet, Math.max(page, 1)) : report.getGrid(sheet);
		if (grid instanceof ReportGrid2)
			((ReportGrid2) grid).prepareLayout();
		int[] xo = new int[grid.getColCount() + 1];
		int[] yo = new int[grid.getRowCount() + 1];
		for (int c = 1; c < xo.length; c++)
			xo[c] = xo[c - 1] + grid.getCol(c).getColWidth();
		for (int r = 1; r < yo.length; r++)
			yo[r] = yo[r - 1] + grid.getRow(r).getRowHeight();
		BufferedImage image = new BufferedImage(Math.max(1, Math.round((xo[xo.length - 1] + 1) * scale)),
				Math.max(1, Math.round((yo[yo.length - 1] + 1) * scale)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.scale(scale, scale);
		for (int r = 1; r < yo.length; r++)
			for (int c = 1; c < xo.length; c++)
				if (grid.isTopLeft(r, c))
					CellRenderer.paintCell(g, grid.getCell(r, c), xo, yo);
		g.dispose();
		return image;
	}
}
