/*
 * Moves the data set selected in the dialog's table one position down in the dialog's list,
 * refreshes the viewer, and flags the dialog's data sets as changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DataSetMoveDownListener extends SelectionAdapter {

	final NullDataSetDialog dialog;
	DataSetMoveDownListener(NullDataSetDialog d) {
		super();
		this.dialog=d;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		int index = NullDataSetDialog.getViewer(dialog).getTable().getSelectionIndex();
		// A missing selection (-1) and the last row are both excluded, so index+1 is always a
		// valid insert position.
		if (index < NullDataSetDialog.getDataSetList(dialog).size() - 1 && index >= 0) {
			DataSet item = (DataSet)NullDataSetDialog.getDataSetList(dialog).get(index);
			// remove(Object) drops the first element equal to item, and the item is then
			// reinserted one place further down.
			NullDataSetDialog.getDataSetList(dialog).remove(item);
			NullDataSetDialog.getDataSetList(dialog).add(index+1, item);
			NullDataSetDialog.getViewer(dialog).refresh();
			NullDataSetDialog.setDataSetsChanged(dialog,true);
		}
	}
}
