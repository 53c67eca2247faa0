package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The expression mode button: the selected tree item takes its values from expressions. */
class ResetSelectionListener2 extends SelectionAdapter {
	final TreeDataEditor owner;

	ResetSelectionListener2(TreeDataEditor owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		TreeDataEditor.getSelectedItem(owner).setDs(false);
		TreeDataEditor.showActivePanel(owner);
	}
}
