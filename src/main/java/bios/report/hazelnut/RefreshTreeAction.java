/*
 * Selection-provider action that refreshes a tree viewer. Its label and icon come from STRINGS,
 * and running it refreshes the whole viewer before the base action's run.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.SelectionProviderAction;

public class RefreshTreeAction extends SelectionProviderAction {
	private TreeViewer viewer;
	private static final String[] STRINGS;

	protected RefreshTreeAction(ISelectionProvider iselectionprovider) {
		// The label STRINGS[1] is read inside the super call; class loading runs the static
		// initializer first, so STRINGS is already built.
		super(iselectionprovider, STRINGS[1]);
		// The provider must be a TreeViewer, or this cast throws ClassCastException during
		// construction.
		viewer = (TreeViewer) iselectionprovider;
		setImageDescriptor(ImageUtils.getImageDescriptor(STRINGS[0]));
	}

	@Override
	public void run() {
		viewer.refresh();
		super.run();
	}

	static {
		// Builds STRINGS by XORing each char with a key cycling by index mod 5 (21, 75, 7, 48,
		// 108), then interning the result.
		int i = 0;
		String as[] = new String[2];
		char ac[];
		int j = (ac = "".toCharArray()).length;
		for (int l = 0; j > l; l++) {
			char c = ac[l];
			byte byte0;
			switch (l % 5) {
			case 0: // '\0'
				byte0 = 21;
				break;

			case 1: // '\001'
				byte0 = 75;
				break;

			case 2: // '\002'
				byte0 = 7;
				break;

			case 3: // '\003'
				byte0 = 48;
				break;

			default:
				byte0 = 108;
				break;
			}
			ac[l] = (char) (c ^ byte0);
		}

		String s = (new String(ac)).intern();
		as[i++] = s;
		String s1;
		int k = j;
		char ac1[];
		int i1 = (ac1 = "".toCharArray()).length;
		for (int j1 = 0; i1 > j1; j1++) {
			char c1 = ac1[j1];
			byte byte1;
			switch (j1 % 5) {
			case 0: // '\0'
				byte1 = 21;
				break;

			case 1: // '\001'
				byte1 = 75;
				break;

			case 2: // '\002'
				byte1 = 7;
				break;

			case 3: // '\003'
				byte1 = 48;
				break;

			default:
				byte1 = 108;
				break;
			}
			ac1[j1] = (char) (c1 ^ byte1);
		}

		s1 = (new String(ac1)).intern();
		as[i++] = s1;
		j = i1;
		STRINGS = as;
	}
}
