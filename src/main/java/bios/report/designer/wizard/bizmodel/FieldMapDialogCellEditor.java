/*
 * Provides a dialog-button cell editor for the field selection table; it opens a FieldListDialog
 * on the field mapping in the selected row.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.FieldMap;

import java.util.List;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FieldMapDialogCellEditor extends DialogCellEditor {

	final FieldSelectionComposite panel;

	FieldMapDialogCellEditor(FieldSelectionComposite panel, Composite parent, int style) {
		super(parent, style);
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	protected Object openDialogBox(Control cellEditorWindow) {
		// The row comes from the table selection, not from the edited value. The viewer input must
		// be a List of FieldMap in row order. A missing selection gives -1, which skips the
		// dialog.
		int index = FieldSelectionComposite.getCheckboxViewer(panel).getTable().getSelectionIndex();
		List<FieldMap> list = (List<FieldMap>) FieldSelectionComposite.getCheckboxViewer(panel).getInput();
		if (index >= 0 && index < list.size()) {
			FieldMap fm = list.get(index);
			FieldListDialog dialog = new FieldListDialog(panel.getShell(), fm);
			dialog.open();
		}
		// A null return leaves the cell value unchanged in DialogCellEditor, whatever the dialog
		// did.
		return null;
	}
}
