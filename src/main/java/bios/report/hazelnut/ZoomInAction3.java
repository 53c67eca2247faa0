/*
 * Toolbar action that divides the canvas scale factor by 1.1 on each run. It also turns off
 * fit-to-width, fit-to-height and smoothing, resizes the scroller to the scaled content and
 * refreshes the model. It ignores report events.
 */
package bios.report.hazelnut;

import org.eclipse.swt.custom.ScrolledComposite;

/**
 * 缩放action
 */
public class ZoomInAction3 extends ReportAction {

	private static final String[] strings;

	static {
		// Characters are XORed with a five-key cycle set by position mod 5. Entry 0 serves as both
		// text and tooltip, and entry 1 is the image path.
		String[] encoded = { "", "" };
		String[] table = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char ac[] = encoded[n].toCharArray();
			for (int i1 = 0; i1 < ac.length; i1++) {
				int key;
				switch (i1 % 5) {
				case 0:
					key = 62;
					break;

				case 1:
					key = 84;
					break;

				case 2:
					key = 122;
					break;

				case 3:
					key = 48;
					break;

				default:
					key = 43;
					break;
				}
				ac[i1] = (char) (ac[i1] ^ key);
			}
			table[n] = (new String(ac)).intern();
		}
		strings = table;
	}

	public ZoomInAction3(ToolbarWindow model) {
		super(strings[0], model);
		setToolTipText(strings[0]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}
	/**
	 * 将缩放比例除以1.1并刷新
	 */
	@Override
	public void run() {
		ZoomableImageCanvas imageCanvas = model.getCanvas();
		ScrolledComposite scrolledComposite = model.getScroller();
		// Starting at 1.0, one run gives about 0.909 and two give about 0.826. There is no lower
		// bound, so repeated runs keep shrinking the factor.
		float scaleFactor = imageCanvas.getScaleFactor() / 1.1F;
		imageCanvas.setScaleFactor(scaleFactor);
		imageCanvas.setFitHeight(false);
		imageCanvas.setFitWidth(false);
		imageCanvas.setSmoothing(false);
		// The minimum size comes from the new factor, so the scroll area matches the shrunken
		// content.
		scrolledComposite.setMinSize(imageCanvas
				.scaledSize(scaleFactor));
		model.refresh();
	}

	@Override
	public void onReportEvent(ReportEvent event) {
	}

}
