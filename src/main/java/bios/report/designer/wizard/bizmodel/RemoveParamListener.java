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
		int selindex = FieldListDialog.getViewerOf(owner).getTable().getSelectionIndex();
		if (selindex >= 0 && selindex < FieldListDialog.getRowsOf(owner).size())
		{
			FieldListDialog.getRowsOf(owner).remove(selindex);
			FieldListDialog.getViewerOf(owner).refresh();
			if (FieldListDialog.getRowsOf(owner).size() > selindex)
				FieldListDialog.getViewerOf(owner).getTable().setSelection(selindex);
		}
	}
}
