/*
 * A JFace action whose static block builds its tooltip and image from string constants. Its run
 * method opens a TitleAreaTextDialog and, when the static toggleCount is nonzero, flips the shared
 * AppConfig.enabled flag that other classes read.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

public class AboutAction extends Action {
	public static String className = AboutAction.class.getName();
	private static String title = "";
	public static int toggleCount;
	
	private static String tooltip;
	private static final ImageDescriptor image;
	
	static {
		// Decode the masked string constants
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n ++) {
			char[] data = encoded[n].toCharArray();
			char c;
	
			for (int i = 0, l = data.length; i < l; i ++) {
				c = data[i];
				// Each character is XORed with one of five keys chosen by its position modulo 5,
				// so position 7 uses the case 2 key. Applying the same XOR again gives back the
				// input.
				switch (i % 5) {
				case 0: c = (char) (c ^ 69); break;
				case 1: c = (char) (c ^ 4); break;
				case 2: c = (char) (c ^ 40); break;
				case 3: c = (char) (c ^ 27); break;
				default: c = (char) (c ^ 118); break;
				}
				data[i] = c;
			}
			decoded[n] = new String(data).intern();
		}

		tooltip = decoded[0];
		image = ImageUtils.getImageDescriptor(decoded[1]);
	}
	
	public AboutAction() {
		// The static block has finished before any constructor runs, so image is already set here.
		super(title, image);
		setToolTipText(tooltip);
	}

	public void run() {
		// The static counter is read once, before the dialog opens, so a change to it while the
		// dialog is showing does not affect the toggle below.
		int toggleCount = AboutAction.toggleCount;
		TitleAreaTextDialog d = new TitleAreaTextDialog(null);
		d.create();
		if (d.open() != Window.OK) {
			d.close();
		}
		if (toggleCount != 0) {
			AppConfig.enabled = !AppConfig.enabled;
		}
	}
}
