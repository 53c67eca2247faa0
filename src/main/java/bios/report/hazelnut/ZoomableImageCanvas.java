package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the pages of a processed report, one page at a time, drawn by the page renderer and scaled: by a
 * factor, or to the width or the height of the view. The "zoom level" is the page on show (1 to the page
 * count, the "default zoom").
 */
public class ZoomableImageCanvas extends Canvas {
	/** neutral false: any other value cuts the report loops short */
	public static boolean debug;

	private final GridReport report;
	private int page = 1;
	private float scaleFactor = 1.0f;
	private boolean fitWidth;
	private boolean fitHeight;
	private boolean smoothing;
	private Image image;
	private int imagePage;

	public ZoomableImageCanvas(Composite parent, int style, GridReport report) {
		super(parent, style | SWT.NO_BACKGROUND);
		this.report = report;
		addPaintListener(new PaintForwarder(this));
		addListener(SWT.Dispose, new EditorRefreshListener(this));
	}

	public GridReport getReport() {
		return report;
	}

	/** @return the number of pages of the report */
	public int getDefaultZoom() {
		return Math.max(1, report.getCountAt(0));
	}

	public int getZoomLevel() {
		return page;
	}

	public void setZoomLevel(int page) {
		this.page = Math.max(1, Math.min(page, getDefaultZoom()));
		redraw();
	}

	/** @return the scale as a whole number, at least 1 */
	public int getTileSize() {
		return Math.max(1, Math.round(scaleFactor));
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		redraw();
	}

	public boolean isFitWidth() {
		return fitWidth;
	}

	public void setFitWidth(boolean fitWidth) {
		this.fitWidth = fitWidth;
	}

	public boolean isFitHeight() {
		return fitHeight;
	}

	public void setFitHeight(boolean fitHeight) {
		this.fitHeight = fitHeight;
	}

	public boolean isSmoothing() {
		return smoothing;
	}

	public void setSmoothing(boolean smoothing) {
		this.smoothing = smoothing;
	}

	/** @return the number of the page on show */
	public String getSummaryStart() {
		return String.valueOf(page);
	}

	/** @return the number of pages */
	public String getSummaryEnd() {
		return String.valueOf(getDefaultZoom());
	}

	/** the image of the page on show, rendered when the page changed */
	private Image pageImage() {
		if (image == null || imagePage != page) {
			releaseResources(this);
			ImageData data = ImageDataConverter.convert(
					CellDrawUtil.toBytes(PageRendererFactory.create(report, 0, 1.0f, 0, page)));
			if (data != null)
				image = new Image(getDisplay(), data);
			imagePage = page;
		}
		return image;
	}

	/** @return the page's size at the scale */
	public Point scaledSize(double scale) {
		Image img = pageImage();
		if (img == null)
			return new Point(0, 0);
		Rectangle b = img.getBounds();
		return new Point((int) Math.round(b.width * scale), (int) Math.round(b.height * scale));
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		Image img = pageImage();
		if (img == null)
			return new Point(Math.max(wHint, 0), Math.max(hHint, 0));
		Rectangle b = img.getBounds();
		if (fitWidth && wHint > 0)
			return new Point(wHint, b.height * wHint / Math.max(1, b.width));
		if (fitHeight && hHint > 0)
			return new Point(b.width * hHint / Math.max(1, b.height), hHint);
		return scaledSize(scaleFactor);
	}

	private void paint(PaintEvent e) {
		GC gc = e.gc;
		Rectangle area = getClientArea();
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(area);
		Image img = pageImage();
		if (img == null)
			return;
		Rectangle b = img.getBounds();
		Point size = computeSize(fitWidth ? area.width : SWT.DEFAULT, fitHeight ? area.height : SWT.DEFAULT, false);
		gc.setInterpolation(smoothing ? SWT.HIGH : SWT.NONE);
		gc.drawImage(img, 0, 0, b.width, b.height, 0, 0, size.x, size.y);
	}

	static void invokePaint(ZoomableImageCanvas canvas, PaintEvent e) {
		canvas.paint(e);
	}

	/** disposes the page image */
	static void releaseResources(ZoomableImageCanvas canvas) {
		if (canvas.image != null && !canvas.image.isDisposed())
			canvas.image.dispose();
		canvas.image = null;
	}
}
