/*
 * Asks for confirmation, then removes the variable bound at construction rather than reading the
 * menu's element. It then refreshes the parameter tree and clears the stacked editor, so no panel
 * for the removed variable stays on top. The layout call makes the cleared top control take
 * effect.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.docket.Variable;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Context menu: removes the selected variable from the business model.
 */
class VariableDeleteListener extends SelectionAdapter {
	final BizModelContextMenu menu;
	final Variable variable;

	private static final String TITLE = "".intern();
	private static final String MESSAGE = "".intern();

	VariableDeleteListener(BizModelContextMenu menu, Variable variable) {
		this.menu = menu;
		this.variable = variable;
	}

	public void widgetSelected(SelectionEvent e) {
		if (!MessageDialog.openConfirm(menu.page.getShell(), TITLE, MESSAGE))
			return;
		BizModelWizardPage.getBizModelOf(menu.page).removeVar(variable);
		BizModelWizardPage.getParamTreeOf(menu.page).refresh();
		BizModelWizardPage.getStackLayoutOf(menu.page).topControl = null;
		BizModelWizardPage.getTreeGroupOf(menu.page).layout();
	}
}
