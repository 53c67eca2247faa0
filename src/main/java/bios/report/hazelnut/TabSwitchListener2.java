/*
 * Selecting a tab brings the page given at construction to the top of the dialog's page layout and
 * lays out the group holding it. It then rechecks the input to set the first dialog button's
 * enabled state.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Shows the data-set page of a DataSourceDialog.
 */
class TabSwitchListener2 extends SelectionAdapter {
	final DataSourceDialog dialog;
	final Composite page;
	final Group group;

	TabSwitchListener2(DataSourceDialog d, Composite p, Group g) {
		super();
		this.dialog = d;
		page = p;
		group = g;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The listener acts only when the page is not already on top, so selecting the same tab
		// again causes no relayout.
		if (DataSourceDialog.getPageLayout(dialog).topControl != page) {
			DataSourceDialog.getPageLayout(dialog).topControl = page;
			group.layout();
			// Button 0 follows isInputValid, which is checked again now that the shown page has
			// changed.
			DataSourceDialog.getDialogButton(dialog, 0).setEnabled(DataSourceDialog.isInputValid(dialog));
		}
	}
}
