/*
 * On selection, sets descending order on the tree editor's currently selected item through
 * setOrderDesc(true).
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortDescListener extends SelectionAdapter {
	final TreeDataEditor editor;

	SortDescListener(TreeDataEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		TreeDataEditor.getSelectedItem(editor).setOrderDesc(true);
	}
}
