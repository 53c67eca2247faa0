/*
 * Acts only after the user confirms. It removes the map the context menu points at, refreshes the
 * parameter tree and clears the stacked editor area, so no panel for the removed map stays shown.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.SqlMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Context menu: removes the selected SQL map from the business model.
 */
class SqlMapDeleteListener extends SelectionAdapter {
	final BizModelContextMenu menu;

	private static final String TITLE = "".intern();
	private static final String MESSAGE = "".intern();

	SqlMapDeleteListener(BizModelContextMenu menu) {
		this.menu = menu;
	}

	public void widgetSelected(SelectionEvent e) {
		if (!MessageDialog.openConfirm(menu.page.getShell(), TITLE, MESSAGE))
			return;
		BizModelWizardPage.getBizModelOf(menu.page).removeSqlMap((SqlMap) BizModelContextMenu.getElement(menu));
		BizModelWizardPage.getParamTreeOf(menu.page).refresh();
		// A StackLayout applies a new top control only on the next layout, hence the layout call
		// after it.
		BizModelWizardPage.getStackLayoutOf(menu.page).topControl = null;
		BizModelWizardPage.getTreeGroupOf(menu.page).layout();
	}
}
