/*
 * Toolbar action that raises the canvas zoom level by one step, capped at the default zoom. It
 * then resets scrolling to the top-left, resizes the scrolled area to the scaled tile size and
 * refreshes. On each report event it disables itself when the canvas is already at the default
 * zoom.
 */
package bios.report.hazelnut;

public class ZoomInAction extends ReportAction {

	public ZoomInAction(ToolbarWindow model) {
		super(strings[0], model);
		setToolTipText(strings[0]);
			setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		// Math.min caps the step. At level 3 with a default of 4 the next level is 4, and further
		// runs stay at 4.
		canvas.setZoomLevel(Math.min(canvas.getZoomLevel() + 1,
			canvas.getDefaultZoom()));
		// The scroll position returns to the top-left after every zoom step.
		model.getScroller().setOrigin(0, 0);
		// The minimum scroll size follows the new zoom, so scrollbars match the enlarged content.
		model.getScroller().setMinSize(canvas.scaledSize((double) canvas.getTileSize()));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
		ZoomableImageCanvas canvas = model.getCanvas();
		if (canvas.getZoomLevel() == canvas.getDefaultZoom()) {
			setEnabled(false);
			if (ReportAction.instanceCount == 0) {
				return;
			}
		}
		setEnabled(true);
	}

	/**
	 * Two entries: entry 0 is both the action text and the tooltip, and entry 1 is the image path.
	 */
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String values[] = new String[2];
		int slot = 0;
		String s = "";
		int state = -1;
		// State -1 fills slot 0; state 0 fills slot 1 and publishes the table.
		do {
			int current = state;
			char chars[] = s.toCharArray();
			int length = chars.length;
			for(int pos = 0; length > pos; pos++) {
				char target[] = chars;
				int at = pos;
				char c = target[at];
				int key;
				switch(pos % 5) {
				case 0:
					key = 116;
					break;

				case 1:
					key = 104;
					break;

				case 2:
					key = 48;
					break;

				case 3:
					key = 42;
					break;

				default:
					key = 111;
					break;
				}
				target[at] = (char)(c ^ key);
			}

			String decoded = (new String(chars)).intern();
			length = length;
			switch(current) {
			case 0:
				values[slot] = decoded;
				strings = values;
				break;

			default:
				values[slot] = decoded;
				slot = 1;
				s = "";
				state = 0;
				continue;
			}
			break;
		} while(true);
	}

}
