/*
 * Selection-provider action that takes its tooltip and image from the string table below and, when
 * run, does only what SelectionProviderAction.run does.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.actions.SelectionProviderAction;

public class SelectionAction2 extends SelectionProviderAction {
	
	protected SelectionAction2(ISelectionProvider provider, String text) {
		super(provider, text);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}
	
	@Override
	public void run() {
		super.run();
	}
	
	/**
	 * Index 0 is the image path given to ImageUtils, index 1 the tooltip text.
	 */
	private static final String[] strings;

	// XOR-encoded tooltip and image path
	static {
		String[] encoded = { "", "" };
		int[] key = { 97, 36, 17, 114, 89 };
		strings = new String[encoded.length];
		for(int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int c=0; c<chars.length; c++) {
				chars[c] = (char)(chars[c] ^ key[c % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
}
