/*
 * Copies the trimmed recursive-filter text into the editor's selected item on every change, so the
 * item follows each keystroke.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class RecursiveFilterListener implements ModifyListener {
	final TreeDataEditor editor;

	RecursiveFilterListener(TreeDataEditor editor) {
		this.editor = editor;
	}

	public void modifyText(ModifyEvent e) {
		TreeDataEditor.getSelectedItem(editor).setRecursiveFilterExp(
				TreeDataEditor.getRecursiveFilterText(editor).getText().trim());
	}
}
