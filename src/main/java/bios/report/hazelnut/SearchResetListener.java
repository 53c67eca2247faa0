package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** A changed search option starts the search again from the first cell. */
class SearchResetListener extends SelectionAdapter {
	final FindReplaceWindow owner;

	SearchResetListener(FindReplaceWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.searchIndex = 0;
		owner.hasMatch = false;
		owner.hasAnyMatch = false;
		owner.findNextButton.setEnabled(false);
		owner.statusLabel.setText("");
	}
}
