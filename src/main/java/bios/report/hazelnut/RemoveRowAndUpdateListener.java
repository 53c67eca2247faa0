/*
 * Deletes the selected parameter row, refreshes the viewer and reports the editor's completeness
 * again.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveRowAndUpdateListener extends SelectionAdapter {

	private final ParameterEditor owner;

	RemoveRowAndUpdateListener(ParameterEditor owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev) {
		int idx=ParameterEditor.getViewer(owner).getTable().getSelectionIndex();
		if(idx>=0 && idx<ParameterEditor.getRows(owner).size()) {
			ParameterEditor.getRows(owner).remove(idx);
			ParameterEditor.getViewer(owner).refresh();
			// The row that moved into the freed index is selected; after removing the last row
			// nothing is selected.
			if(ParameterEditor.getRows(owner).size()>idx)
				ParameterEditor.getViewer(owner).getTable().setSelection(idx);
			
			// isComplete is read after the removal, so setComplete gets the state without the
			// deleted row.
			owner.setComplete(owner.isComplete());
		}
	}
}
