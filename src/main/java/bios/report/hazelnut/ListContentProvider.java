package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ListContentProvider.java
 * Description: Content provider for list elements
 */

class ListContentProvider implements IStructuredContentProvider {

	final ListSelectionDialog owner;

	/*
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		List list = (List) inputElement;
		return list.toArray();
	}

	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
		// nothing to do
	}

	/*
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing to do
	}

	private ListContentProvider(ListSelectionDialog listselectiondialog) {
		super();
		owner = listselectiondialog;
	}

	ListContentProvider(ListSelectionDialog listselectiondialog, DoubleClickOkAdapter adapter) {
		this(listselectiondialog);
	}
}
