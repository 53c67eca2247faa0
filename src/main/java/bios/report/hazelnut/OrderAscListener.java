/*
 * On selection, clears the descending flag of the item selected in the tree data editor, making
 * its order ascending.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OrderAscListener extends SelectionAdapter {
	final TreeDataEditor editor;

	OrderAscListener(TreeDataEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent event) {
		TreeDataEditor.getSelectedItem(editor).setOrderDesc(false);
	}
}
