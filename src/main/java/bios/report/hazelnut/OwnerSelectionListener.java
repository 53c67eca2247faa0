/*
 * Updates an ActionPanel's updating state and button enablement whenever the selection in its
 * table changes.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class OwnerSelectionListener implements Listener {
	final ActionPanel owner;

	OwnerSelectionListener(ActionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event e) {
		// With exactly one row selected, the panel is marked as updating and its buttons are
		// refreshed, and handling stops unless ActionPanel.busy is set. Otherwise the updating
		// state is cleared, and when more than one row is selected the action button is enabled.
		if (ActionPanel.getParts(this.owner).getViewer().getTable().getSelectionCount() == 1) {
			ActionPanel.setUpdating(this.owner, true);

			ActionPanel.refreshButtons(this.owner);

			if (!ActionPanel.busy)
				return;
		}

		ActionPanel.setUpdating(this.owner, false);

		// several rows selected: enable the action button
		if (ActionPanel.getParts(this.owner).getViewer().getTable().getSelectionCount() > 1)
			ActionPanel.getParts(this.owner).getActionButton().setEnabled(true);
	}

}
