/*
 * Supplies a JFace structured viewer with its elements. A List input is copied into a new array,
 * an Object[] input is returned as the same array, and any other input, null included, yields an
 * empty array.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 结构化内容提供器,将List或数组输入转换为元素数组
 *
 */
class ElementContentProvider implements IStructuredContentProvider {

	final DataSetPreviewWindow owner;

	ElementContentProvider(DataSetPreviewWindow owner){
		this.owner = owner;
	}


	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof List) {
			return ((List)inputElement).toArray();
		}
		else if(inputElement instanceof Object[]) {
			return (Object[])inputElement;
		}
		else {
			return new Object[0];
		}
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
