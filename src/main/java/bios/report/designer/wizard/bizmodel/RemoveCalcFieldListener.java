/*
 * Removes the calculated field at the selected table row from the list returned by the view map,
 * then refreshes the table viewer. This relies on table rows and list entries sharing the same
 * order.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveCalcFieldListener extends SelectionAdapter {
    final CalcFieldsComposite page;

    RemoveCalcFieldListener(CalcFieldsComposite calcfieldscomposite) {
        page = calcfieldscomposite;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionevent) {
        int i = CalcFieldsComposite.getTableViewer(page).getTable().getSelectionIndex();
        List list = CalcFieldsComposite.getViewMap(page).getCalcFields();
        // The selection index is -1 when no row is selected; the bounds check then skips removal,
        // but the viewer is still refreshed.
        if (i >= 0 && i < list.size())
            list.remove(i);
        CalcFieldsComposite.getTableViewer(page).refresh();
    }
}
