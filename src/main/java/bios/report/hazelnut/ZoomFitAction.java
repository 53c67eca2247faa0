/*
 * Toolbar action that resets the canvas to zoom level 1 and scrolls back to the top-left corner.
 * On every report event it enables itself only when the zoom level differs from 1.
 */
package bios.report.hazelnut;

public class ZoomFitAction extends ReportAction {
	
	private static final String[] strings = new String[]{decode(""), decode("")};

	// Unmasks a string constant with the class's rotating XOR key.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ZoomFitAction(ToolbarWindow model) {
		super(strings[1], model);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}
	
	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		// The scroller is reset after the zoom change so the origin and minimum size match the new
		// scale.
		canvas.setZoomLevel(1);
		model.getScroller().setOrigin(0, 0);
		// Sizing the scrolled area from the scaled canvas size keeps the scrollbars matched to the
		// image at the new zoom.
		model.getScroller().setMinSize(canvas.scaledSize(canvas.getScaleFactor()));
		model.refresh();
	}
	
	@Override
	public void onReportEvent(ReportEvent event) {
		// Enabled state changes only when a report event arrives, not when run itself changes the
		// zoom.
		if (model.getCanvas().getZoomLevel() == 1) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

}
