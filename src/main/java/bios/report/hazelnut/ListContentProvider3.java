/*
 * Turns a viewer input into the element array a JFace structured viewer asks for: an Object array
 * is returned as is, a List is converted with toArray, and any other input, null included, yields
 * an empty array.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 배열 렌더러 콘텐츠 부여기 .
 * 
 * 
 */
class ListContentProvider3 implements IStructuredContentProvider {

	final ArrayViewer owner;

	ListContentProvider3(ArrayViewer arrayViewer) {
		this.owner = arrayViewer;
	}

	/**
	 * 지정된 배열 콘텐츠의 요소를 반환합니다.
	 * 
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	public Object[] getElements(Object elem) {
		if (elem instanceof Object[]) {
			return (Object[]) elem;
		} else if (elem instanceof List) {
			return ((List) elem).toArray();
		} else {
			return new Object[0];
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// Do nothing
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Refreshes on every input change, including a change to null, so the viewer shows the new
		// elements at once.
		viewer.refresh();
	}

}
