/*
 * Deletes the filter in the selected table row from the view map's filter list, then refreshes the
 * viewer.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Filter;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFilterListener extends SelectionAdapter {

	final FilterTableComposite panel;

	RemoveFilterListener(FilterTableComposite panel) {
		this.panel = panel;
	}

	@SuppressWarnings("unchecked")
	public void widgetSelected(SelectionEvent e) {
		int index = FilterTableComposite.getViewer(panel).getTable().getSelectionIndex();
		List<Filter> list = FilterTableComposite.getViewMap(panel).getFilters();
		// The selection index maps straight onto the filter list, so the table and the list must
		// be in the same order. With no selection (-1), nothing is removed.
		if (index >= 0 && index < list.size()) {
			list.remove(index);
		}
		// This runs even when nothing was removed, so the table is always redrawn from the list.
		FilterTableComposite.getViewer(panel).refresh();
	}

}
