/*
 * Refreshes the owning ActionPanel on every selection, default selection included. It syncs the
 * panel's selection, updates its buttons and then calls its changeListener, in that order.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionRefreshListener implements SelectionListener {

final ActionPanel owner;

SelectionRefreshListener(ActionPanel owner)
{
	this.owner = owner;
}

	public void widgetSelected(SelectionEvent e)
	{
		ActionPanel.syncSelection(owner);
		ActionPanel.updateButtons(owner);
		owner.changeListener.changed();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

}
