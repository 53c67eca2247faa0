/*
 * Steps the canvas back one page, scrolls to the top-left and sizes the scroller for the new page.
 */
package bios.report.hazelnut;

/**
 * Shows the previous page of the report; disabled on the first.
 */
public class ZoomOutAction extends ReportAction {

	public ZoomOutAction(ToolbarWindow model) {
		super("", model);
		setImageDescriptor(ImageUtils.getImageDescriptor(""));
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		// The floor is 1: page 3 becomes 2, and page 1 stays 1.
		canvas.setZoomLevel(Math.max(canvas.getZoomLevel() - 1, 1));
		model.getScroller().setOrigin(0, 0);
		// The tile size is the scale rounded, at least 1, so a 1.4 scale sizes the page at 1.
		model.getScroller().setMinSize(canvas.scaledSize((double) canvas.getTileSize()));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
		setEnabled(model.getCanvas().getZoomLevel() > 1);
	}
}
