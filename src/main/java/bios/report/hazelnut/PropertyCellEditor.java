package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

public class PropertyCellEditor extends PropertyDescriptorBase {

    /**
     * Constructor of PropertyCellEditor
     * 
     * @param value
     *            the value of this descriptor
     * @param description
     *            description of this descriptor value
     */
    public PropertyCellEditor( Object value, String description )
    {
        super( value, description );
        setLabelProvider( new LabelTextProvider( this ) );
    }

    @Override
    public CellEditor createPropertyEditor( Composite parent )
    {
        CellEditor editor = new ParamDialogCellEditor( parent );

        if ( getValidator() != null )
        {
            editor.setValidator( getValidator() );
        }
        return editor;
    }
}
