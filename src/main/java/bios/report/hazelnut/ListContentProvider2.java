/*
 * Supplies a JFace structured viewer with its elements by copying a List input into a new array;
 * any other input, including null, yields an empty array, and dispose and inputChanged do nothing.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ListContentProvider2 implements IStructuredContentProvider{
	final SelectionController owner;
	ListContentProvider2(SelectionController param) {
		owner = param;
	}
	public void dispose() {
	}
	public Object[] getElements(Object inputElement) {
		final Object[] array;
		if (inputElement instanceof List) {
			// The array is built from the list at each call, so the viewer sees the list's
			// contents as they are when it refreshes.
			array = ((List)inputElement).toArray();
			return array;
		}
		return new Object[0];
	}
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
