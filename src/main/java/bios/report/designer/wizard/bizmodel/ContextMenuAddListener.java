/*
 * Handles a context-menu item's selection by asking the wizard page, reached through the menu's
 * page field, to edit an entry of kind ENTRY_KIND, passing null in place of an entry.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ContextMenuAddListener	extends SelectionAdapter {
	final BizModelContextMenu action;

	ContextMenuAddListener(BizModelContextMenu action) {
		this.action = action;
	}

	public void widgetSelected(SelectionEvent e) {
		BizModelWizardPage.editEntryOf(action.page, null, ENTRY_KIND);
	}

    private static final String ENTRY_KIND = "".intern();

}
