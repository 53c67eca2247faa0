/*
 * Deletes the selected row from the panel's item list, refreshes the viewer and keeps the
 * selection at the same index.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveRowListener2 extends SelectionAdapter {

	private final TableEditorPanel owner;

	RemoveRowListener2(TableEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev) {
		int idx=TableEditorPanel.getViewer(owner).getTable().getSelectionIndex();
		// A -1 index, meaning no selection, or an index past the list is ignored.
		if(idx>=0 && idx<TableEditorPanel.getItems(owner).size()) {
			TableEditorPanel.getItems(owner).remove(idx);
			TableEditorPanel.getViewer(owner).refresh();
			// After deleting the last row there is no row at idx, so nothing is selected.
			if(TableEditorPanel.getItems(owner).size()>idx)
				TableEditorPanel.getViewer(owner).getTable().setSelection(idx);
		}
	}
}
