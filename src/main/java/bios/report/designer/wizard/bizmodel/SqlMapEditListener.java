/*
 * Opens the SQL map dialog on the menu's element, with the page's current data source and business
 * model. The parameter tree is refreshed only when the dialog closes with OK, so a cancelled edit
 * leaves the tree as it was.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.SqlMap;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Context menu: edits the selected SQL map in the SQL map dialog.
 */
class SqlMapEditListener extends SelectionAdapter {
	final BizModelContextMenu menu;

	SqlMapEditListener(BizModelContextMenu menu) {
		this.menu = menu;
	}

	public void widgetSelected(SelectionEvent e) {
		SqlMapDialog dialog = new SqlMapDialog(menu.page.getShell(), BizModelWizardPage.getDataSourceOf(menu.page),
				BizModelWizardPage.getBizModelOf(menu.page), (SqlMap) BizModelContextMenu.getElement(menu));
		if (dialog.open() == Window.OK)
			BizModelWizardPage.getParamTreeOf(menu.page).refresh();
	}
}
