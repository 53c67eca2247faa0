/*
 * Starts in-place editing of the selected tree row, but only when the viewer's first selected
 * element is a CtrlTreeData.TreeItem model object; rows of other types are left alone.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 트리에서 자료항목을 선택하면 그 항목의 편집을 시작한다.
 * 
 * 
 */
class TreeItemEditListener2 extends SelectionAdapter {

	final TreeEditor editor;

	final TreeDataEditor owner;

	TreeItemEditListener2(TreeDataEditor treeDataEditor, TreeEditor tableEditor) {
		super();
		this.owner = treeDataEditor;
		this.editor = tableEditor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ISelection selection = TreeDataEditor.getTreeViewer(owner).getSelection();
		if (!selection.isEmpty() && selection instanceof IStructuredSelection
				&& ((IStructuredSelection) selection).getFirstElement() instanceof CtrlTreeData.TreeItem) {
			// This TreeItem is the SWT widget row, not the model class tested above; index 0
			// relies on the non-empty selection just checked.
			TreeItem items = TreeDataEditor.getTreeViewer(owner).getTree().getSelection()[0];
			TreeDataEditor.editItem(owner, items, editor);
		}
	}
}
