/*
 * Forwards each widget selection to ActionPanel.handleSelection for the panel given at
 * construction; default selection (such as Enter) does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ActionSelectionListener implements SelectionListener {
	final ActionPanel panel;
	
	ActionSelectionListener(ActionPanel panel) {
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		ActionPanel.handleSelection(panel);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
