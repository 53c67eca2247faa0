package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A property whose cell editor honours a read-only flag and the property's
 * validator
 * 
 */
public class ValidatedTextProperty extends
        bios.report.designer.views.property.prop.PropertyDescriptorBase {
    /**
     * Constructor for the property type
     * 
     * @param node
     *            The object the property belongs to
     * @param name
     *            The name associated with the property
     * @param ro
     *            whether the cell editor is read-only
     */
    public ValidatedTextProperty(Object node, String name, boolean ro) {
        super(node, name);
        setLabelProvider(new DataControlLabelProvider(this));
        readOnly = ro;

    }

    /**
     * Creates cell editor for the property
     * 
     * @param parent
     *            the parent composite
     * @return the cell editor
     */
    @Override
    public CellEditor createCellEditor(Composite parent) {
        CellEditor editor = new ControlDialogCellEditor(parent, readOnly);
        org.eclipse.jface.viewers.ICellEditorValidator validator = this
                .getValidator();
        if (validator != null)
            editor.setValidator(validator);
        return editor;
    }

    private boolean readOnly;
}
