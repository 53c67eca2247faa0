/*
 * A toolbar action that enlarges the canvas's page by a fixed step and resizes the scroller to
 * match; it ignores report events.
 */
package bios.report.hazelnut;

import org.eclipse.swt.custom.ScrolledComposite;

/**
 * Zooms in: multiplies the scale by 1.1 (the twin of ZoomInAction3, which divides it).
 */
public class ZoomInAction2 extends ReportAction {

	public ZoomInAction2(ToolbarWindow model) {
		super("", model);
		setImageDescriptor(ImageUtils.getImageDescriptor(""));
	}

	@Override
	public void run() {
		ZoomableImageCanvas imageCanvas = model.getCanvas();
		ScrolledComposite scrolledComposite = model.getScroller();
		float scaleFactor = imageCanvas.getScaleFactor() * 1.1F;
		imageCanvas.setScaleFactor(scaleFactor);
		// Both fit modes are cleared, or computeSize would size to the view and ignore the new
		// factor (a 1.0 scale becomes 1.1, then 1.21).
		imageCanvas.setFitHeight(false);
		imageCanvas.setFitWidth(false);
		imageCanvas.setSmoothing(false);
		scrolledComposite.setMinSize(imageCanvas.scaledSize(scaleFactor));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
	}
}
