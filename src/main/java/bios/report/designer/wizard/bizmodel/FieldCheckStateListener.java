/*
 * Copies a checkbox change in the field selection viewer straight onto the model. When the toggled
 * element is a FieldMap, its selected flag takes the new checked state; any other element is
 * ignored.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.FieldMap;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class FieldCheckStateListener implements ICheckStateListener {
    final FieldSelectionComposite panel;
    
    FieldCheckStateListener(FieldSelectionComposite panel) {
        this.panel = panel;
    }

    public void checkStateChanged(CheckStateChangedEvent event) {
        Object data = event.getElement();
        if (data instanceof FieldMap) {
            FieldMap field = (FieldMap)data;
            field.setSelected(event.getChecked());
        }
    }
}
