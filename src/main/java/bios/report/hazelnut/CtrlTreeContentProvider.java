/*
 * Supplies a JFace tree viewer with a control tree. The input List gives the roots, a CtrlTreeData
 * node expands to its tree items, each TreeItem expands to its own children, and a parent is read
 * back from the item itself.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlTreeData;
import bios.report.core.model.core.CtrlTreeData.TreeItem;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 컨트롤 Tree 제공자
 */
class CtrlTreeContentProvider implements ITreeContentProvider
{
	final TreeDataEditor owner;

	CtrlTreeContentProvider(TreeDataEditor owner)
	{
		this.owner = owner;
	}

	public Object[] getChildren(Object element)
	{
		if (element instanceof CtrlTreeData)
		{
			CtrlTreeData tree = (CtrlTreeData) element;
			return tree.getTreeItems().toArray();
		}
		if (element instanceof TreeItem)
		{
			TreeItem item = (TreeItem) element;
			return item.getChildren().toArray();
		}

		// Any other element is treated as a leaf, so hasChildren reports false for it.
		return new Object[0];
	}

	public Object getParent(Object element)
	{
		if (element instanceof TreeItem)
		{
			TreeItem item = (TreeItem) element;
			return item.getParent();
		}
		// CtrlTreeData and all other non-item elements report no parent, so the viewer treats them
		// as top-level.
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement)
	{
		// The elements of a raw List input become the roots in list order. Any other input yields
		// an empty tree.
		if (inputElement instanceof List)
			return ((List) inputElement).toArray();
		
		return new Object[0];
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
