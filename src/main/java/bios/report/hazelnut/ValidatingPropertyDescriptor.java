package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ValidatingPropertyDescriptor
  extends PropertyDescriptorBase
{

    /**
    * initialize the PropertyDescriptor
    * @param inputText Object
    * @param text String
    */
    public ValidatingPropertyDescriptor(Object inputText, String text) {
        super(inputText, text);
        installLabelProvider(new ParamControlLabelProvider(this));
    }

    /**
    * Creates the CellEditor for the params, with the validator if one is set
    */
    @Override
    public CellEditor createCellEditor(Composite parent) {
        CellEditor editor = new ParamDialogCellEditor2(parent);
        if (getCellValidator() != null)
            editor.setValidator(getCellValidator());
        return editor;
    }

}
