/*
 * Offers a dialog-button cell editor for the filter table. It opens ParamsDialog on the selected
 * filter, then returns that filter's parameters as comma-separated text for the cell.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Filter;

import java.util.List;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FilterDialogCellEditor extends DialogCellEditor {

	final FilterTableComposite panel;

	FilterDialogCellEditor(FilterTableComposite panel, Composite parent, int style) {
		super(parent, style);
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	protected Object openDialogBox(Control cellEditorWindow) {
		// The selection index is used directly on the view map's filter list, so the table rows
		// and the list must be in the same order. No selection (-1) skips the dialog.
		int index = FilterTableComposite.getViewer(panel).getTable().getSelectionIndex();
		List<Filter> list = FilterTableComposite.getViewMap(panel).getFilters();
		if (index >= 0 && index < list.size()) {
			Filter selected = list.get(index);
			ParamsDialog dialog = new ParamsDialog(panel.getShell(), BizModelWizardPage.getBizModelOf(panel.owner), selected);
			dialog.open();
			// This is read after open() returns, so the text reflects what the dialog stored. The
			// bracket trimming matches the filter parameter column in BizModelLabelProvider.
			String v = selected.getParams().toString();
			return v.substring(1, v.length() - 1);
		}
		// Null leaves the cell value unchanged.
		return null;
	}
}
