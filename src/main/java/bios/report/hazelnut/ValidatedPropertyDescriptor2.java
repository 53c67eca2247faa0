/*
 * Property descriptor labelled through a FieldLabelProvider and edited through a
 * DialogValueCellEditor. Each newly created editor receives the descriptor's validator, when one
 * is set, so entered values are checked the same way.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ValidatedPropertyDescriptor2 extends PropertyDescriptorBase {


    public ValidatedPropertyDescriptor2(Object id, String displayName) {
        super(id, displayName);
        this.installLabelProvider(new FieldLabelProvider(this));
    }

    @Override
    public CellEditor createCellEditor(Composite parent) {
        CellEditor editor = new DialogValueCellEditor(parent);
        if (this.getValidator() != null) {
            editor.setValidator(this.getValidator());
        }

        return editor;
    }
}
