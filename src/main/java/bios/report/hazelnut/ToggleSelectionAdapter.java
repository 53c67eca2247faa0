package bios.report.hazelnut;

import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (TextEditor.okRadioOf(owner).getSelection()) {
			TextEditor.setDefaultOf(owner, TextEditor.linksOf(owner).get(0).toString());

			TextEditor.okRadioOf(owner).setSelection(true);
			TextEditor.linkRadioButtonOf(owner).setSelection(false);
			TextEditor.linkRadioOf(owner).setSelection(false);
			TextEditor.linkComboOf(owner).setEnabled(false);
			TextEditor.linkComboOf(owner).setText(
					TextProcessor.process(TextEditor.linksOf(owner).get(0).toString(),
							delimiters));
		}
	}

	ToggleSelectionAdapter(TextEditor editor) {
		super();
		this.owner = editor;
	}

	final TextEditor owner;
	private static final String delimiters;

	static {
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
		delimiters = new String(arr).intern();
	}
}
