/*
 * Hands the variable captured when the menu item was built to the page's entry editor, together
 * with the fixed kind string; editEntryOf on the page does the editing itself.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.docket.Variable;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Context menu: edits the selected variable of the business model.
 */
class VariableSelectListener extends SelectionAdapter {
	final BizModelContextMenu menu;
	final Variable variable;

	private static final String ENTRY_KIND = "".intern();

	VariableSelectListener(BizModelContextMenu menu, Variable variable) {
		this.menu = menu;
		this.variable = variable;
	}

	public void widgetSelected(SelectionEvent e) {
		BizModelWizardPage.editEntryOf(menu.page, variable, ENTRY_KIND);
	}
}
