/*
 * Relays a viewer double-click to the ActionPanel given at construction, calling onDoubleClick and
 * then afterDoubleClick on it.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickHandler implements IDoubleClickListener {
	
	final ActionPanel owner;
	
	DoubleClickHandler(ActionPanel panel)
	{
		owner = panel;
	}

	public void doubleClick(DoubleClickEvent event)
	{
		ActionPanel.onDoubleClick(owner);
		ActionPanel.afterDoubleClick(owner);
	}

}
