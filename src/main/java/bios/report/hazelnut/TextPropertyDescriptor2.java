/*
 * Property descriptor that edits its value through a ValueDialogCellEditor and passes on its
 * validator when one is set. It labels values with an OwnerLabelProvider built from itself.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

public class TextPropertyDescriptor2 extends PropertyDescriptorBase {

	public TextPropertyDescriptor2(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(new OwnerLabelProvider(this));
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new ValueDialogCellEditor(parent);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
	
}
