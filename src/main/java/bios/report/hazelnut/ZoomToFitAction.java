/*
 * A toolbar action that returns the canvas of a ToolbarWindow to its default zoom and is enabled
 * only while the zoom differs from that default. run resets the zoom, scrolls back to the origin,
 * sizes the scroller to the rescaled image and refreshes the window. onReportEvent re-checks the
 * enabled state on each report event. The label, tooltip and icon come from the static strings
 * table.
 */
package bios.report.hazelnut;

public class ZoomToFitAction extends ReportAction {

	public ZoomToFitAction(ToolbarWindow model) {
		super(strings[1], model);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		canvas.setZoomLevel(canvas.getDefaultZoom());
		model.getScroller().setOrigin(0, 0);
		// This follows setZoomLevel, so the minimum size uses the scale factor read after the
		// reset.
		model.getScroller().setMinSize(canvas.scaledSize(canvas.getScaleFactor()));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
		ZoomableImageCanvas canvas = model.getCanvas();
		// The same check runs after every event, so the action disables itself right after it
		// resets the zoom.
		if (canvas.getZoomLevel() == canvas.getDefaultZoom()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	private static final String[] strings;

	static {
		// The key cycles by position mod 5. next starts at -1, so the default branch fills slot 0,
		// then branch 0 fills slot 1 and ends the loop.
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int next = -1;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 112;
					break;

				case 1:
					key = 111;
					break;

				case 2:
					key = 31;
					break;

				case 3:
					key = 97;
					break;

				default:
					key = 85;
					break;
				}
				chars[pos] = (char) (ch ^ key);
			}

			String value = (new String(chars)).intern();
			switch (next) {
			case 0:
				decoded[index] = value;
				break;

			default:
				decoded[index] = value;
				index = 1;
				encoded = "";
				next = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
