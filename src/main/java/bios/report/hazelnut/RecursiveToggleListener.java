package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The recursive-load button: its filter is editable only while the button is on. */
class RecursiveToggleListener extends SelectionAdapter {
	final TreeDataEditor editor;

	RecursiveToggleListener(TreeDataEditor editor) {
		this.editor = editor;
	}

	public void widgetSelected(SelectionEvent event) {
		boolean on = TreeDataEditor.getRecursiveButton(editor).getSelection();
		TreeDataEditor.getSelectedItem(editor).setRecursiveLoad(on);
		TreeDataEditor.getRecursiveFilterText(editor).setEnabled(on);
	}
}
