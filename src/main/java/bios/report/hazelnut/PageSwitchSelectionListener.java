/*
 * Switches the card area of a FormatDialog when an entry in an SWT List is selected. The first
 * selected text is compared with names from the strings array. A match sets the card layout's top
 * control to one panel and lays the card area out again. For every panel except the intro one, it
 * also sets the status label to a matching text. An empty selection changes nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.List;

/**
 * This listener switches card panels.
 */

class PageSwitchSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing dialog */
	final FormatDialog owner;

	/** String constants */
	private static final String[] strings;

	// Decodes the string constants
	static {
		// Eleven passes fill the array in order: step -1 writes index 0, each later step n writes
		// index n + 1, and step 9 writes index 10 and stops the loop. Each pass XORs the chars of
		// encoded with a key that repeats every five positions.
		String[] decoded = new String[11];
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
					key = 43;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 42;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			String value = new String(chars).intern();
			switch (step) {
			case 0:
				decoded[index] = value;
				index = 2;
				encoded = "";
				step = 1;
				continue;
			case 1:
				decoded[index] = value;
				index = 3;
				encoded = "";
				step = 2;
				continue;
			case 2:
				decoded[index] = value;
				index = 4;
				encoded = "";
				step = 3;
				continue;
			case 3:
				decoded[index] = value;
				index = 5;
				encoded = "";
				step = 4;
				continue;
			case 4:
				decoded[index] = value;
				index = 6;
				encoded = "";
				step = 5;
				continue;
			case 5:
				decoded[index] = value;
				index = 7;
				encoded = "";
				step = 6;
				continue;
			case 6:
				decoded[index] = value;
				index = 8;
				encoded = "";
				step = 7;
				continue;
			case 7:
				decoded[index] = value;
				index = 9;
				encoded = "";
				step = 8;
				continue;
			case 8:
				decoded[index] = value;
				index = 10;
				encoded = "";
				step = 9;
				continue;
			case 9:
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
	 *            The enclosing <code>FormatDialog</code>
	 */
	PageSwitchSelectionListener(FormatDialog dialog) {
		super();
		owner = dialog;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		// When this flag is false the handler returns after the first matching panel; when true
		// every test runs, so a text equal to several names ends on the last matching panel.
		boolean reversed = FormatDialog.flowFlag;
		List l = (List)selectionevent.widget;
		String selection[] = l.getSelection();

		// Only the first selected item is used; any further selected items are ignored.
		if (selection.length > 0) {
			String s = selection[0];

			if (s.equals(strings[10])) {
				owner.cardLayout.topControl = FormatDialog.getIntroPanel(owner);
				// The card area is laid out again so the newly set top control is shown.
				FormatDialog.getCardArea(owner).layout();
				if (!reversed) return;
			}

			if (s.equals(strings[2])) {
				owner.cardLayout.topControl = FormatDialog.getSequencePanel(owner);
				FormatDialog.getCardArea(owner).layout();
				// The intro branch leaves the status label as it was; each of the other five
				// panels pairs with its own status text.
				FormatDialog.getStatusLabel(owner).setText(strings[9]);
				if (!reversed) return;
			}

			if (s.equals(strings[0])) {
				owner.cardLayout.topControl = FormatDialog.getPrefixPanel(owner);
				FormatDialog.getCardArea(owner).layout();
				FormatDialog.getStatusLabel(owner).setText(strings[4]);
				if (!reversed) return;
			}

			if (s.equals(strings[8])) {
				owner.cardLayout.topControl = FormatDialog.getSourceAPanel(owner);
				FormatDialog.getCardArea(owner).layout();
				FormatDialog.getStatusLabel(owner).setText(strings[1]);
				if (!reversed) return;
			}

			if (s.equals(strings[5])) {
				owner.cardLayout.topControl = FormatDialog.getSourceBPanel(owner);
				FormatDialog.getCardArea(owner).layout();
				FormatDialog.getStatusLabel(owner).setText(strings[3]);
				if (!reversed) return;
			}

			if (s.equals(strings[7])) {
				owner.cardLayout.topControl = FormatDialog.getSourceCPanel(owner);
				FormatDialog.getCardArea(owner).layout();
				FormatDialog.getStatusLabel(owner).setText(strings[6]);
			}
		}
	}
}
