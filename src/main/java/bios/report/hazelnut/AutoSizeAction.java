/*
 * Toggle action that resets the report canvas to its natural size. run turns off both fit modes,
 * turns on smoothing, sets scale 1.0, sizes the scroller to match and refreshes the model.
 * onReportEvent keeps the check mark in step with the canvas. The label, tooltip and icon path
 * come from the decoded strings table.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.IAction;

public class AutoSizeAction extends ReportAction {

	public AutoSizeAction(ToolbarWindow editor) {
		// AS_CHECK_BOX makes this a toggle, and strings[1] serves as both its text and its
		// tooltip.
		super(strings[1], editor, IAction.AS_CHECK_BOX);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		canvas.setFitHeight(false);
		canvas.setFitWidth(false);
		canvas.setSmoothing(true);
		canvas.setScaleFactor((float) 1.0);
		// The minimum size comes from the canvas at scale 1.0, so the scroller's extent matches
		// the scale just set.
		model.getScroller().setMinSize(canvas.scaledSize(1.0));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
		boolean x = model.getCanvas().isSmoothing();
		// The box stays checked only when smoothing is on and instanceCount is zero. In every
		// other case execution reaches setChecked(false).
		if (x) {
			setChecked(true);
			if (instanceCount == 0) {
				return;
			}
		}
		setChecked(false);
	}

	private static final String[] strings;
	static {
		String[] internedStrings = new String[2];
		String[] sink = internedStrings;
		int idx = 0;
		String input = "";
		// State -1 makes the first pass fill slot 0. State 0 then fills slot 1 and publishes the
		// array.
		int state = -1;
		while (true) {
			// each entry is stored XOR-masked with a five-value key
			char[] chars = input.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 78;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
			case 0:
				sink[idx] = decoded;
				strings = internedStrings;
				break;
			default:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 1;
				input = "";
				state = 0;
				continue;
			}
			break;
		}
	}

}
