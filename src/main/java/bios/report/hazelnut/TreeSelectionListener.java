/*
 * Keeps an ActionPanel's two buttons in step with the selection in its tree and drops any
 * selection that contains grayed items. The tree is deselected with redraw switched off around the
 * deselect, then redrawn. Button state depends on how many items were selected and on
 * ActionPanel.busy, and the panel's updating state is cleared before the method ends.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionListener extends SelectionAdapter {
	TreeSelectionListener(ActionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		boolean busy = ActionPanel.busy;
		TreeItem[] items = ActionPanel.getControlSet((this.owner)).getTree().getSelection();

		// With several items selected, each grayed item clears the whole selection, and the loop
		// stops after the first item when busy. Both buttons are then enabled. When not busy the
		// method returns here; when busy it falls through to the else branch below.
		if (items.length > 1) {
			for (int i = 0; i < items.length; ++i) {
				if (items[i].getGrayed()) {
					ActionPanel.getControlSet((this.owner)).getTree().setRedraw(
							false);
					ActionPanel.getControlSet((this.owner)).getTree().deselectAll();
					ActionPanel.getControlSet((this.owner)).getTree().setRedraw(true);
					ActionPanel.getControlSet((this.owner)).getTree().redraw();
				}

				if (busy)
					break;
			}

			ActionPanel.getControlSet((this.owner)).getSecondButton().setEnabled(true);
			ActionPanel.getControlSet((this.owner)).getFirstButton().setEnabled(true);
			if (!busy) {
				ActionPanel.setUpdating((this.owner), false);
				return;
			}

		}

		// With one item selected, both buttons are enabled, or both are disabled when busy.
		if (items.length == 1) {
			TreeItem item = items[0];

			if (item.getGrayed()) {
				ActionPanel.getControlSet((this.owner)).getTree().setRedraw(
						false);
				ActionPanel.getControlSet((this.owner)).getTree().deselectAll();
				ActionPanel.getControlSet((this.owner)).getTree().setRedraw(true);
				ActionPanel.getControlSet((this.owner)).getTree().redraw();
			}

			if (item != null) {
				ActionPanel.getControlSet((this.owner)).getFirstButton().setEnabled(true);
				ActionPanel.getControlSet((this.owner)).getSecondButton().setEnabled(true);
				if (busy) {
					ActionPanel.getControlSet((this.owner)).getFirstButton().setEnabled(
							false);
					ActionPanel.getControlSet((this.owner)).getSecondButton().setEnabled(
							false);
				}
			} else {
				ActionPanel.getControlSet((this.owner)).getFirstButton().setEnabled(
						false);
				ActionPanel.getControlSet((this.owner)).getSecondButton().setEnabled(
						false);
			}
		} else {
			// This runs when nothing is selected, or when several items were selected while busy:
			// the first button is disabled and the second is enabled.
			ActionPanel.getControlSet((this.owner)).getFirstButton().setEnabled(
					false);
			ActionPanel.getControlSet((this.owner)).getSecondButton().setEnabled(
					true);
		}

		ActionPanel.setUpdating((this.owner), false);
	}

	final ActionPanel owner;
}
