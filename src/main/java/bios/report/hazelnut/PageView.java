package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The print preview of one page of a processed report (the web print applet): the page drawn as the engine draws
 * page images, at the preview's zoom and the layout's scale, on a white sheet.
 */
public class PageView extends JComponent {

	private static final long serialVersionUID = 1L;

	private final GridReport report;

	private final int page;

	private final PageLayout layout;

	private double zoom = 1.0;

	private BufferedImage image;

	public PageView(GridReport report, int page, PageLayout layout) {
		this.report = report;
		this.page = page;
		this.layout = layout;
		setBackground(Color.white);
		render();
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		render();
		revalidate();
		repaint();
	}

	private void render() {
		double scale = layout != null && layout.getScale() > 0 ? layout.getScale() : 1;
		image = PageRendererFactory.create(report, 0, (float) (zoom * scale), 0, page);
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(image, 0, 0, null);
	}
}
