/*
 * Reacts to a tab change in a ChartEditDialog. If the selected tab's text differs from the
 * dialog's current tab name, it applies changes, sets which dialog buttons are enabled for the new
 * tab, and refreshes the tab. Selecting the current tab again does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * ToggleSelectionListener.java
 * Description: Listener for select events
 */

class ToggleSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing dialog */
	final ChartEditDialog owner;

	/** String constants */
	private static final String[] strings;

	// Decodes the string constants
	static {
		// Two passes: step -1 writes index 0, and step 0 writes index 1 and ends the loop. Each
		// pass XORs the chars with a key that repeats every five positions.
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int step = -1;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 82;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			String value = new String(chars).intern();
			switch (step) {
			case 0:
				decoded[index] = value;
				break;
			default:
				decoded[index] = value;
				index = 1;
				encoded = "";
				step = 0;
				continue;
			}
			break;
		}
		strings = decoded;
	}

	/**
	 * Constructor
	 *
	 * @param dialog
	 *            The enclosing <code>ChartEditDialog</code>
	 */
	ToggleSelectionListener(ChartEditDialog dialog) {
		super();
		owner = dialog;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		boolean reversed = EditorFlags.flowFlag;
		String t = ChartEditDialog.getTabFolder(owner).getSelection().getText();

		if (t.equals(ChartEditDialog.getCurrentTabName(owner)))
			return;

		// applyChanges runs only on a real tab change, after the early return above.
		ChartEditDialog.applyChanges(owner);

		// With the flag false, the first tab name refreshes and returns here. With it true, the
		// code falls through to the second test, and when the text is not the second name the else
		// branch also enables the action and option buttons.
		if (t.equals(strings[0])) {
	        ChartEditDialog.getButtonById(owner, 0).setEnabled(false);
	        ChartEditDialog.getButtonByIndex(owner, 1).setEnabled(true);

			if (!reversed) {
				ChartEditDialog.refreshTab(owner);
				return;
			}
		}
		if (t.equals(strings[1])) {
	        ChartEditDialog.getDialogButton(owner, 1).setEnabled(false);
	        ChartEditDialog.getBarButton(owner, 0).setEnabled(true);

			if (reversed) {
		        ChartEditDialog.getActionButton(owner, 0).setEnabled(true);
		        ChartEditDialog.getOptionButton(owner, 1).setEnabled(true);
			}
		} else {
	        ChartEditDialog.getActionButton(owner, 0).setEnabled(true);
	        ChartEditDialog.getOptionButton(owner, 1).setEnabled(true);
		}

		// Shared refresh for every path that did not return early.
		ChartEditDialog.refreshTab(owner);
	}
}
