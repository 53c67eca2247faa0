/*
 * Handles a combo selection in a TreeDataEditor: calls the owner's publish first, then gives the
 * owner's selected item the combo's current text as its view column.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewColComboListener extends SelectionAdapter {
	final TreeDataEditor owner;

	ViewColComboListener(TreeDataEditor owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.publish();
		TreeDataEditor.getSelectedItem(owner).setViewCol(TreeDataEditor.getViewColCombo(owner).getText());
	}
}
