/*
 * Lets a table edit the name of each ParamDraft row for every column, then rechecks the dialog
 * after each edit.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;

class TableCellModifier4 implements ICellModifier {
	public TableCellModifier4(PropertyEditorDialog dialog, Viewer viewer) {
		this.dialog = dialog;
		this.viewer = viewer;
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * getValue receives the row's model element and casts it straight to ParamDraft, while modify
	 * receives the TableItem and reads the ParamDraft from its data.
	 */
	public Object getValue(Object element, String property) {
		return ParamDraft.getName((ParamDraft) element);
	}

	public void modify(Object element, String property, Object value) {
		TableItem item = (TableItem) element;
		ParamDraft param = (ParamDraft) item.getData();
		// The new name is trimmed, and a null value would throw on toString. After the refresh,
		// button 0 is enabled only when validate accepts the dialog.
		String svalue = value.toString().trim();
		ParamDraft.setName(param, svalue);
		viewer.refresh();
		PropertyEditorDialog.getButton(dialog, 0).setEnabled(
				PropertyEditorDialog.validate(dialog));
	}

	private Viewer viewer;
	final PropertyEditorDialog dialog;
}
