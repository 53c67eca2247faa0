/*
 * Handles events from a temporary Text that edits a tree item in place. Focus loss or Return
 * stores the trimmed text as the data item's description and the untrimmed text on the visible
 * item, while Escape discards the edit. Each of these cases disposes the Text.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

class TreeItemEditListener implements Listener
{
	final CtrlTreeData.TreeItem dataItem;
	final Text editText;
	final TreeItem treeItemView;
	final TreeDataEditor owner;

	TreeItemEditListener(TreeDataEditor _owner, CtrlTreeData.TreeItem _dataItem, Text _editText, TreeItem _treeItemView)
	{
		this.owner = _owner;
		this.dataItem = _dataItem;
		this.editText = _editText;
		this.treeItemView = _treeItemView;
	}

	public void handleEvent(Event e)
	{
		switch (e.type)
		{
		case SWT.FocusOut:
			dataItem.setDesc(editText.getText().trim());
			treeItemView.setText(editText.getText());
			editText.dispose();
			break;
		case SWT.Traverse:
			switch (e.detail)
			{
			case SWT.TRAVERSE_ESCAPE:
				editText.dispose();
				// Setting doit to false stops the traversal, so Escape or Return does not also
				// move focus or press the dialog's default button.
				e.doit = false;
				break;
			case SWT.TRAVERSE_RETURN:
				dataItem.setDesc(editText.getText().trim());
				treeItemView.setText(editText.getText());
				editText.dispose();
				e.doit = false;
				break;
			}
			break;
		}
	}
}
