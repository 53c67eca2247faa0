/*
 * When the item is selected and the page has a data source, opens a SqlMapDialog on that data
 * source and the business model. The page's parameter tree is refreshed only if the dialog closes
 * with OK. Without a data source the click does nothing.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenCalcFieldListener extends SelectionAdapter {
    final BizModel model;

    final BizModelContextMenu action;

    OpenCalcFieldListener(BizModelContextMenu action, BizModel model) {
        this.action = action;
        this.model = model;
    }

    public void widgetSelected(SelectionEvent e) {
        if (BizModelWizardPage.getDataSourceOf(action.page) != null) {
            SqlMapDialog dialog = new SqlMapDialog(action.page.getShell(), BizModelWizardPage.getDataSourceOf(action.page), model, null);
            if (dialog.open() == Dialog.OK) BizModelWizardPage.getParamTreeOf(action.page).refresh();
        }
    }

}
