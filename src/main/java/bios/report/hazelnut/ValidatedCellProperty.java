/*
 * Property-sheet descriptor whose values are shown through DataTypeLabelProvider2 and edited with
 * a DataTypeCellEditor.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

public class ValidatedCellProperty extends PropertyDescriptorBase {

	public ValidatedCellProperty(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(new DataTypeLabelProvider2(this));
	}

	@Override
	public CellEditor createEditor(Composite parent) {
		CellEditor editor = new DataTypeCellEditor(parent);
		
		// The descriptor's validator, when one is set, is attached to each new editor.
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		
		return editor;
	}
}
