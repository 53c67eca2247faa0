package bios.report.hazelnut;

/**
 * Shows the number of the page on show, between the page buttons; choosing it draws the page again at
 * the current scale.
 */
public class ActualSizeAction extends ReportAction {

	public ActualSizeAction(ToolbarWindow model) {
		super("", model);
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		model.getScroller().setMinSize(canvas.scaledSize(canvas.getScaleFactor()));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
		ZoomableImageCanvas canvas = model.getCanvas();
		if (canvas != null)
			setText(canvas.getSummaryStart());
	}
}
