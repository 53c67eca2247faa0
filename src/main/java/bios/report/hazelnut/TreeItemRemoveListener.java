/*
 * Removes the tree item selected in the owner TreeDataEditor's viewer from its parent, then
 * refreshes the viewer. Before removal it closes any open inline editor and hides the panels
 * showing the item's details.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData.TreeItem;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TreeItemRemoveListener extends SelectionAdapter {

	 final TreeEditor editor;
	 final TreeDataEditor owner;
	    
	 TreeItemRemoveListener(TreeDataEditor owner, TreeEditor editor) {
	     this.owner = owner;
		 this.editor = editor;
	 }

	 @Override
	 public void widgetSelected(SelectionEvent e) {
	     ISelection selection = TreeDataEditor.getTreeViewer(owner).getSelection();
	     // Empty or non-structured selections do nothing, and only the first selected element is
	     // removed, and only if it is a TreeItem.
	     if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
	         IStructuredSelection ss = (IStructuredSelection)selection;
	         Object part = ss.getFirstElement();
	         if (part instanceof TreeItem) {
	             // The inline editor control is disposed before the item goes, so it does not stay
	             // over a removed row, and the disposed check avoids disposing it twice.
	             if (editor.getEditor() != null && !editor.getEditor().isDisposed()) {
	                 editor.getEditor().dispose();
	             }
	             // Clearing the selected item and hiding both groups keeps the editor from showing
	             // data of the removed item.
	             TreeDataEditor.setSelectedItem(owner, null);
	             TreeDataEditor.getModeGroup(owner).setVisible(false);
	             TreeDataEditor.getContentGroup(owner).setVisible(false);
	             
	             ((TreeItem)part).detachFromParent();
	             // Refresh redraws the tree from its model so the detached item disappears from
	             // view.
	             TreeDataEditor.getTreeViewer(owner).refresh();
	         }
	     }
	 }
	}
