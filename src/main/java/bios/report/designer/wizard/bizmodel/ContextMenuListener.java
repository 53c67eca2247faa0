/*
 * Rebuilds the context menu each time it is about to show, adding a BizModelContextMenu built for
 * the first element selected in the page's parameter tree; that element is null when nothing is
 * selected.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;

class ContextMenuListener implements IMenuListener {
    final BizModelWizardPage page;

    ContextMenuListener(BizModelWizardPage page) {
        this.page = page;
    }

    public void menuAboutToShow(IMenuManager menu) {
        IStructuredSelection selection = (IStructuredSelection) BizModelWizardPage.getParamTreeOf(page).getSelection();
        menu.add(new BizModelContextMenu(page, selection.getFirstElement()));
    }


}
