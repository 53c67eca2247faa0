package bios.report.hazelnut;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;

/** Selects the search text when the search field gets the focus, so typing replaces it. */
class SearchFocusListener extends FocusAdapter {
	final FindReplaceWindow owner;

	SearchFocusListener(FindReplaceWindow owner) {
		this.owner = owner;
	}

	public void focusGained(FocusEvent e) {
		owner.searchCombo.setSelection(new Point(0, owner.searchCombo.getText().length()));
	}
}
