/*
 * Handles a button press on a ColumnMappingComposite by appending a row preset to the first
 * choice, refreshing the viewer, then selecting and focusing that new last row. In editable mode
 * it also adds the same choice to the source list.
 */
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
		// At least one choice must exist, because indexing [0] fails on an empty array.
		ColumnValue value = new ColumnValue(owner, ColumnMappingComposite.getChoices(owner)[0]);
		ColumnMappingComposite.getEntries(owner).add(value);
		ColumnMappingComposite.getViewer(owner).refresh();
		ColumnMappingComposite.getViewer(owner).getTable().setSelection(ColumnMappingComposite.getEntries(owner).size() - 1);
		ColumnMappingComposite.getViewer(owner).getTable().forceFocus();
		if (ColumnMappingComposite.isEditable(owner))
			ColumnMappingComposite.getSource(owner).add(ColumnMappingComposite.getChoices(owner)[0]);
	}

	

}
