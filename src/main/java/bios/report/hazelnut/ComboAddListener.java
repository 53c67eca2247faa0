/*
 * Handles a selection on the find/replace window's search control: records the current search text
 * in the window's history, then runs a find with the current find and replace toggles and
 * replacement text.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboAddListener extends SelectionAdapter {

	private final FindReplaceWindow owner;

	ComboAddListener(FindReplaceWindow owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		String searchString = owner.searchCombo.getText();
		owner.history.add(searchString);
		boolean findSelected = owner.findButton.getSelection();
		boolean replaceSelected = owner.replaceButton.getSelection();
		String replaceString = owner.replaceText.getText();
		FindReplaceWindow.performFind(owner, searchString, replaceString,
				findSelected, replaceSelected);
	}
}
