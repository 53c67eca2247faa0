/*
 * Passes the business-model tree's current selection to the page's action helper. The helper then
 * refreshes the action bars so the actions can enable or disable themselves for it.
 */
package bios.report.designer.views.bizmodel;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.actions.ActionContext;

/**
 * Hands the tree's selection to the page's actions.
 */
class BizModelSelectionListener implements ISelectionChangedListener {
	final BizModelPage page;

	BizModelSelectionListener(BizModelPage page) {
		super();
		this.page = page;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The selection is read from the page's tree viewer, not from the event, and is cast to a
		// structured selection without a check.
		IStructuredSelection sel = (IStructuredSelection) BizModelPage.getTreeViewer(page).getSelection();
		BizModelPage.getActionHelper(page).setContext(new ActionContext(sel));
		// This must come after setContext, so the actions are refreshed for the new selection.
		BizModelPage.getActionHelper(page).updateActionBars();
	}
}
