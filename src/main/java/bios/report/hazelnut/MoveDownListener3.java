/*
 * Moves the selected row of the dialog one place down in its row list, then refreshes the viewer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveDownListener3 extends SelectionAdapter {

	private final KeyValueListDialog owner;

	MoveDownListener3(KeyValueListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev) {
		int idx=KeyValueListDialog.getViewer(owner).getTable().getSelectionIndex();
		// idx is -1 with no selection, and the last row cannot move down; otherwise rows A,B,C
		// with idx 0 become B,A,C.
		if(idx<KeyValueListDialog.getRows(owner).size()-1 && idx>=0) {
			Object o=KeyValueListDialog.getRows(owner).get(idx);
			KeyValueListDialog.getRows(owner).remove(o);
			KeyValueListDialog.getRows(owner).add(idx+1, o);
			KeyValueListDialog.getViewer(owner).refresh();
		}
	}
}
