package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Edits the name and value of an entry of the docket parameter dialog; the column property is the key
 * of the entry map. After each edit the OK button follows whether the names are valid.
 */
class ReportCellModifier implements ICellModifier {
	final DocketParameterDialog dialog;

	ReportCellModifier(DocketParameterDialog dialog) {
		this.dialog = dialog;
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	public Object getValue(Object element, String property) {
		return ((Map) element).get(property);
	}

	public void modify(Object element, String property, Object value) {
		if (element instanceof TableItem)
			element = ((TableItem) element).getData();
		((Map) element).put(property, value);
		DocketParameterDialog.getMappingTable(dialog).refresh();
		DocketParameterDialog.getDialogButton(dialog, IDialogConstants.OK_ID).setEnabled(
				DocketParameterDialog.isValid(dialog));
	}
}
