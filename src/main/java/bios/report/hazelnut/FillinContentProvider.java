/*
 * Tree content provider for fill-in sets. Roots come from an Object[] input, a FillinSet expands
 * to its operations, and the parent of each operation is the set currently held by the owning
 * CheckTreePanel.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class FillinContentProvider implements ITreeContentProvider {
	final CheckTreePanel owner;
	
	FillinContentProvider(CheckTreePanel owner) {
		this.owner = owner;
	}
	
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof FillinSet) {
			FillinSet fillinSet = (FillinSet) parentElement;
			return fillinSet.getOperations().toArray();
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof FillinOperation) {
			// The parent comes from the panel, not from the operation, so every operation maps to
			// the panel's current set.
			return CheckTreePanel.getFillinSet(owner);
		}
		return null;
	}
	
	public boolean hasChildren(Object element) {
		if (element instanceof FillinSet) {
			FillinSet fillinSet = (FillinSet) element;
			return fillinSet.getOperations().size() > 0;
		}
		return false;
	}

	public Object[] getElements(Object element) {
		if (element instanceof Object[]) {
			return (Object[]) element;
		}
		// Input other than an Object[] yields an empty tree.
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
