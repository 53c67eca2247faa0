package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

/**
 * Property descriptor that edits its value with a text dialog cell editor.
 *
 */
public class TextPropertyDescriptor extends PropertyDescriptorBase
{
    /**
     * Create a new property descriptor.
     */
    public TextPropertyDescriptor(Object theId, String displayName)
    {
        super(theId, displayName);
        setLabelProvider(new ValueLabelProvider(this));

    }

    @Override
    public CellEditor createPropertyEditor(Composite parent)
    {
        CellEditor editor = new TextDialogCellEditor2(parent);
        if (getValidator() != null)
        {
            editor.setValidator(getValidator());
        }
        return editor;
    }

}
