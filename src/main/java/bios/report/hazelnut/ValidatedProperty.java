/*
 * Property descriptor that shows its value through LinkLabelProvider and edits it with a
 * LinkDialogCellEditor, which is given the descriptor's validator when one is set.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ValidatedProperty extends PropertyDescriptorBase {

	public ValidatedProperty(Object obj, String discription) {
		super(obj, discription);
		applyLabelProvider(new LinkLabelProvider(this));

	}

	@Override
	public CellEditor createCellEditor(Composite parent) {
		CellEditor cellEditor = new LinkDialogCellEditor(parent);

		// With no validator set, the editor has no value check attached.
		if (getCellValidator() != null) {
			cellEditor.setValidator(getCellValidator());

		}
		return cellEditor;
	}
	

}
