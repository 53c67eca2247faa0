package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.PageHeader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Draws a report as an image: mode 0 one page of a sheet (the first when page is 0), mode 1 the whole
 * grid of the sheet; the cells are painted by CellRenderer at the given scale. createRenderer lays out one
 * printed page (the grids of the first sheet it holds, its margins, header, footer and rule) for Java2D printing.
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

	/**
	 * The renderer of printed page pageNo (from 1) of the first sheet: the page holds as many grids of the sheet
	 * as the page settings place across (14) and down (13). A print layout, when given, overrides the margins
	 * (millimetres) and the scale it sets. The flag is not read.
	 */
	public static GridRenderer createRenderer(GridReport report, int pageNo, PageLayout layout, boolean flag) {
		IPage page = report.getPage(0);
		GridRenderer renderer = new GridRenderer();
		renderer.setMarginLeft(page.getMargin(7));
		renderer.setMarginRight(page.getMargin(8));
		renderer.setMarginTop(page.getMargin(9));
		renderer.setMarginBottom(page.getMargin(10));
		int down = Integer.parseInt(page.getPropValue(13));
		int across = Integer.parseInt(page.getPropValue(14));
		renderer.setRows(down);
		renderer.setCols(across);
		renderer.setColumnFirst("0".equals(page.getPropValue(15)));
		String rule = page.getPropValue(20);
		renderer.setRuleSpec(rule == null ? "" : rule);
		renderer.setHeader(new PageHeader(page.getPropValue(17)));
		if (layout != null) {
			if (layout.getMarginLeft() >= 0)
				renderer.setMarginLeft(layout.getMarginLeft());
			if (layout.getMarginRight() >= 0)
				renderer.setMarginRight(layout.getMarginRight());
			if (layout.getMarginTop() >= 0)
				renderer.setMarginTop(layout.getMarginTop());
			if (layout.getMarginBottom() >= 0)
				renderer.setMarginBottom(layout.getMarginBottom());
			if (layout.getScale() > 0)
				renderer.setScale(layout.getScale());
		}
		int total = report.getCountAt(0);
		renderer.setPageNumber(pageNo);
		renderer.setPageCount((total + down * across - 1) / (down * across));
		int start = (pageNo - 1) * down * across + 1;
		for (int i = start; i < start + down * across && i <= total; i++)
			renderer.addLayer(new GridLayer(report.getGridAt(0, i)));
		return renderer;
	}

	// one grid of a printed page, its cells painted from the place's top-left corner
	private static class GridLayer extends AbstractLayoutItem {
		private final IGrid grid;

		GridLayer(IGrid grid) {
			this.grid = grid;
		}

		public void paint(Graphics2D g, int x, int y, int cellWidth, int cellPadding, byte[] imageData, double scale) {
			if (grid instanceof ReportGrid2)
				((ReportGrid2) grid).prepareLayout();
			int[] xo = new int[grid.getColCount() + 1];
			int[] yo = new int[grid.getRowCount() + 1];
			xo[0] = x + cellPadding;
			yo[0] = y + cellPadding;
			for (int c = 1; c < xo.length; c++)
				xo[c] = xo[c - 1] + grid.getCol(c).getColWidth();
			for (int r = 1; r < yo.length; r++)
				yo[r] = yo[r - 1] + grid.getRow(r).getRowHeight();
			for (int r = 1; r < yo.length; r++)
				for (int c = 1; c < xo.length; c++)
					if (grid.isTopLeft(r, c))
						CellRenderer.paintCell(g, grid.getCell(r, c), xo, yo);
		}
	}
}
