/*
 * When the owner dialog's OK radio is selected, resets the dialog to its first link: stores that
 * link's text as the default value, fixes the radio states, disables the link combo and shows the
 * link there after TextProcessor processing.
 */
package bios.report.hazelnut;

import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (ParamLinkDialog.okRadioOf(owner).getSelection()) {
			// Requires an element at index 0 in what linksOf returns.
			ParamLinkDialog.setDefaultValue(owner, ParamLinkDialog.linksOf(owner).get(0).toString());

			ParamLinkDialog.okRadioOf(owner).setSelection(true);
			ParamLinkDialog.linkRadioButtonOf(owner).setSelection(false);
			ParamLinkDialog.linkRadioOf(owner).setSelection(false);
			ParamLinkDialog.linkComboOf(owner).setEnabled(false);
			ParamLinkDialog.linkComboOf(owner).setText(
					TextProcessor.process(ParamLinkDialog.linksOf(owner).get(0).toString(),
							delimiters));
		}
	}

	ToggleSelectionAdapter(ParamLinkDialog editor) {
		super();
		this.owner = editor;
	}

	final ParamLinkDialog owner;
	private static final String delimiters;

	static {
		// The two-character literal uses only the keys for positions 0 and 1, both 27.
		char[] arr = "44".toCharArray(); //$NON-NLS-1$
		for (int i = 0; i < arr.length; i++) {
			int xorKey;
			switch (i % 5) {
			case 0:
				xorKey = 27;
				break;
			case 1:
				xorKey = 27;
				break;
			case 2:
				xorKey = 32;
				break;
			case 3:
				xorKey = 48;
				break;
			default:
				xorKey = 114;
			}
			arr[i] ^= xorKey;
		}
		// The result is the delimiter set that TextProcessor.process receives when it formats the
		// link text.
		delimiters = new String(arr).intern();
	}
}
