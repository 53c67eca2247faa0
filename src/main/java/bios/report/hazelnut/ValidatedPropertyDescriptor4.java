/*
 * Property sheet descriptor whose constructor flag picks the cell editor: multi-line descriptors
 * get an ExpressionCellEditor and all others a FormulaCellEditor. Labels come from a
 * ColorLabelProvider bound to this descriptor, and any cell validator is attached to each new
 * editor.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ValidatedPropertyDescriptor4
    extends PropertyDescriptorBase
{

    public ValidatedPropertyDescriptor4(Object id, String displayName, boolean bool )
    {
        super(id, displayName);
        multiLine = bool;
        applyLabelProvider( new ColorLabelProvider( this ));
        
    }

    @Override
    public CellEditor createCellEditor(Composite parent)
    {
        
        
        CellEditor editor = null;
        if ( multiLine )
        {
           editor = new ExpressionCellEditor(parent);
        }
        else
        {
           editor = new FormulaCellEditor(parent);
        }
        // Without a cell validator, the editor is returned with no validator set.
        if (getCellValidator() != null)
            editor.setValidator(getCellValidator());
        
        return editor;
    }

    private boolean multiLine=false;
    
}
