/*
 * Adds a child node to a TreeDataEditor's tree when a selection event fires, using the first
 * selected element as parent. The new CtrlTreeData.TreeItem gets a fixed description, then the
 * viewer is refreshed, the parent expanded and the new node selected.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 
 * <code>NewTreeItemListener</code> 向树中增加新的节点，
 * 新节点自动归属于当前树中已选中的节点下面。
 */
class NewTreeItemListener extends SelectionAdapter {
	final TreeDataEditor owner;

	NewTreeItemListener(TreeDataEditor treeDataEditor) {
		owner = treeDataEditor;
	}

	@Override
	public void widgetSelected(SelectionEvent se) {

		ISelection isel = TreeDataEditor.getTreeViewer(owner).getSelection();
		// Nothing happens when the editor has a docket name or the selection is empty or not
		// structured.
		if (owner.getDocketName() == null && !isel.isEmpty()
				&& isel instanceof IStructuredSelection) {
			Object p1 = ((IStructuredSelection) isel).getFirstElement();
			CtrlTreeData.TreeItem d1 = new CtrlTreeData.TreeItem();
			d1.setDesc(strings);
			d1.addToParent(p1);
			// Refresh comes first so the viewer has an item for the new node before it is expanded
			// into view and selected.
			TreeDataEditor.getTreeViewer(owner).refresh();
			TreeDataEditor.getTreeViewer(owner).setExpandedState(p1, true);
			TreeDataEditor.getTreeViewer(owner)
					.setSelection(new StructuredSelection(d1));
		}
	}

	private static final String strings;
	// decodes the description of new items
	static {
		char[] chars = "".toCharArray();
		for (int j = 0, l = chars.length; j < l;) {
			chars[j] ^= "|l\nO?".charAt(j++ % 5);
		}
		strings = new String(chars).intern();
	}
}
