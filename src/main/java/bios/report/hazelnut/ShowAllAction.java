/*
 * Check-box toolbar action that switches the window's image canvas to fit-height mode, turns off
 * fit-width and smoothing, resizes the scroll area to match and refreshes the view. onReportEvent
 * sets the check mark from the canvas's fit-height state. The label and tooltip come from
 * strings[0] and the image from strings[1].
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.ScrolledComposite;

public class ShowAllAction extends ReportAction {
	private static final String[] strings;

	static {
		// Two passes: the first fills slot 0, and the second fills slot 1 and assigns the array to
		// strings.
		String[] values = new String[2];
		String[] current = values;
		int index = 0;
		String buf = "";
		int mode = -1;
		
		while(true) {
			// stored strings are XOR-masked with a five-value rotating key
			char[] chars = buf.toCharArray();
			for(int pos = 0; pos < chars.length; pos++) {
				int key;
				switch(pos % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 64;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch(mode) {
			case 0:
				current[index] = decoded;
				strings = values;
				break;
			default:
				current[index] = decoded;
				current = values;
				index = 1;
				buf = "";
				mode = 0;
				continue;
			}
			break;
		}
	}
	
	public ShowAllAction(ToolbarWindow model) {
		super(strings[0], model, IAction.AS_CHECK_BOX);
		setToolTipText(strings[0]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}

	@Override
	public void run() {
		ZoomableImageCanvas canvas = model.getCanvas();
		ScrolledComposite composite = model.getScrolledComposite();

		canvas.setFitHeight(true);
		canvas.setFitWidth(false);
		canvas.setSmoothing(false);
		// Width -1 lets the canvas work out its own width for the client-area height, so the
		// minimum scroll size fits the scaled image.
		composite.setMinSize(canvas.computeSize(-1, composite.getClientArea().height));
		model.refreshView();
	}
	@Override
	public void onReportEvent(ReportEvent event) {
		// Fit-height sets the check mark. It stays set only when ReportAction.instanceCount is
		// zero; every other path clears it.
		if(model.getCanvas().isFitHeight()) {
			setChecked(true);
			if(ReportAction.instanceCount == 0)
				return;
		}
		setChecked(false);
	}
}
