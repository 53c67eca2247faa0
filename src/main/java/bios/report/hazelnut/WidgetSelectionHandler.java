/*
 * Selection listener that forwards each normal selection to ActionPanel.handleSelection for its
 * owner. It ignores default selection, such as Enter or double-click.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class WidgetSelectionHandler implements SelectionListener
{
	final ActionPanel owner;

	WidgetSelectionHandler(ActionPanel owner)
	{
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event)
	{
		ActionPanel.handleSelection(owner);
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
	}
}
