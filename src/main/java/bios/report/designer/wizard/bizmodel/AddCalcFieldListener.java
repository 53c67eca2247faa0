/*
 * Adds a calculated field when its button is selected. It asks the owning composite for the next
 * field name, adds a CalcField built from that name and an empty string to the composite's view
 * map, then refreshes the table viewer so the new row appears.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.CalcField;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddCalcFieldListener extends SelectionAdapter {
    final CalcFieldsComposite page;

    AddCalcFieldListener(CalcFieldsComposite calcfieldscomposite) {
        page = calcfieldscomposite;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionevent) {
        CalcField field = new CalcField(CalcFieldsComposite.nextCalcFieldName(page),"");
        CalcFieldsComposite.getViewMap(page).addCalcField(field);
        CalcFieldsComposite.getTableViewer(page).refresh();
    }
}
