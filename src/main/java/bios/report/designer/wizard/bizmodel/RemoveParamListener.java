/*
 * Removes the selected row from a FieldListDialog's rows and refreshes its viewer. Presses with no
 * selection or an out-of-range index are ignored.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveParamListener extends SelectionAdapter
{
	final FieldListDialog owner;
	
	RemoveParamListener(FieldListDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		int selindex = FieldListDialog.getViewer(owner).getTable().getSelectionIndex();
		if (selindex >= 0 && selindex < FieldListDialog.getRows(owner).size())
		{
			FieldListDialog.getRows(owner).remove(selindex);
			FieldListDialog.getViewer(owner).refresh();
			// Keeps the selection at the same index, which now holds the following row. Removing
			// the last row sets no new selection.
			if (FieldListDialog.getRows(owner).size() > selindex)
				FieldListDialog.getViewer(owner).getTable().setSelection(selindex);
		}
	}
}
