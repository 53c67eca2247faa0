/*
 * Reacts to selection changes in the tree editor's viewer. With a docket name set, the viewer is
 * pulled back to the editor's selected item. Otherwise a chosen TreeItem becomes the selected item
 * and is shown, and any other element clears the item and hides the mode and content groups.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData.TreeItem;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

class TreeSelectionHandler implements ISelectionChangedListener {
	final TreeDataEditor editor;

	TreeSelectionHandler(TreeDataEditor editor) {
		this.editor = editor;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		boolean suppressed = ExpressionBuilderDialog.suppressed;
		if (editor.getDocketName() != null) {
			// setSelection raises another selection event, and re-selecting only when the elements
			// differ lets that second event find them equal and stop.
			StructuredSelection selected = (StructuredSelection) event
					.getSelection();
			if (selected.getFirstElement() != TreeDataEditor
					.getSelectedItem(editor))
				TreeDataEditor.getTreeViewer(editor).setSelection(
						new StructuredSelection(TreeDataEditor
								.getSelectedItem(editor)));
		}
		else {
			ISelection sel = event.getSelection();
			if (!sel.isEmpty() && sel instanceof IStructuredSelection) {
				Object element = ((IStructuredSelection) sel).getFirstElement();
				// Choosing the item that is already selected changes nothing, and the groups stay
				// as they are.
				if (element == TreeDataEditor.getSelectedItem(editor))
					return;
				if (element instanceof TreeItem) {
					TreeDataEditor.setSelectedItem(editor,
							(TreeItem) element);
					TreeDataEditor.showSelection(editor);
					if (suppressed) {
						TreeDataEditor.setSelectedItem(editor, null);
						TreeDataEditor.getModeGroup(editor).setVisible(false);
						TreeDataEditor.getContentGroup(editor).setVisible(false);
					}
				}
				else {
					TreeDataEditor.setSelectedItem(editor, null);
					TreeDataEditor.getModeGroup(editor).setVisible(false);
					TreeDataEditor.getContentGroup(editor).setVisible(false);
				}
				// With suppressed false the handled case returns here; empty or non-structured
				// selections fall through and hide both groups.
				if (!suppressed)
					return;
			}
			TreeDataEditor.getModeGroup(editor).setVisible(false);
			TreeDataEditor.getContentGroup(editor).setVisible(false);
		}
	}
}
