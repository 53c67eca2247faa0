package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A display-format property: shown by its format label ({@link PropertyLabelProvider}) and edited in the
 * format dialog ({@link ControlDialogCellEditor2}).
 */
public class CustomPropertyDescriptor extends PropertyDescriptorBase {

	public CustomPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(new PropertyLabelProvider(this));
	}

	@Override
	public CellEditor createCellEditor(Composite parent) {
		CellEditor editor = new ControlDialogCellEditor2(parent);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
