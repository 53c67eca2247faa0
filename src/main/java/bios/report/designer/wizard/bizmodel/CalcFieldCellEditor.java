/*
 * Cell editor for the calc-field table of a CalcFieldsComposite; its dialog button opens a
 * FieldListDialog on the calc field for the selected row.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.CalcField;

import java.util.List;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

class CalcFieldCellEditor extends DialogCellEditor {
	final CalcFieldsComposite owner;

	CalcFieldCellEditor(CalcFieldsComposite owner, Composite parent, int style) {
		super(parent, style);
		this.owner = owner;
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		Table table = CalcFieldsComposite.getTableViewer(owner).getTable();
		int index = table.getSelectionIndex();
		List calcFields = CalcFieldsComposite.getViewMap(owner).getCalcFields();
		// The row index maps one-to-one to the view map's calc field list, so no selection (-1) or
		// an index past the list's end opens nothing.
		if (index >= 0 && index < calcFields.size()) {
			CalcField calcField = (CalcField) calcFields.get(index);
			FieldListDialog dialog = new FieldListDialog(owner.getShell(), calcField);
			dialog.open();
		}
		// Returns an empty string whether or not a dialog opened; the dialog's result is not read
		// here.
		return "";
	}

}
