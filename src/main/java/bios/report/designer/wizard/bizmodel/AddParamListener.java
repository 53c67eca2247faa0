package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddParamListener extends SelectionAdapter
{
	final ColumnMappingComposite owner;
	AddParamListener(ColumnMappingComposite owner)
	{
		this.owner = owner;
	}
	

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		ColumnValue value = new ColumnValue(owner, ColumnMappingComposite.getChoicesOf(owner)[0]);
		ColumnMappingComposite.getEntriesOf(owner).add(value);
		ColumnMappingComposite.getViewerOf(owner).refresh();
		ColumnMappingComposite.getViewerOf(owner).getTable().setSelection(ColumnMappingComposite.getEntriesOf(owner).size() - 1);
		ColumnMappingComposite.getViewerOf(owner).getTable().forceFocus();
		if (ColumnMappingComposite.isEditableOf(owner))
			ColumnMappingComposite.getSourceOf(owner).add(ColumnMappingComposite.getChoicesOf(owner)[0]);
	}

	

}
