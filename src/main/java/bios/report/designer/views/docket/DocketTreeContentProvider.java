/*
 * Supplies docket tree contents. A collection yields its non-empty data set, parameter and
 * variable groups in that order. A group yields its own children, and a data set yields items
 * loaded by DataSetItemLoader. getElements applies the same rules to the input, which inputChanged
 * remembers so getParent can return it for top-level groups.
 */
package bios.report.designer.views.docket;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IDocketsCollection;
import bios.report.designer.editors.ReportEditor;

import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DocketTreeContentProvider implements ITreeContentProvider {

	private Object input;
	private ReportEditor editor;

	public DocketTreeContentProvider(ReportEditor editor) {
		super();
		this.editor = editor;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IDocketsCollection) {
			return childrenOf((IDocketsCollection) parentElement);
		}

		if (parentElement instanceof IDockets) {
			return ((IDockets) parentElement).getChildren();
		}

		if (parentElement instanceof DataSet) {
			DataSet dataSet = (DataSet) parentElement;
			return DataSetItemLoader.resolveDataSetItems(dataSet);
		}
		// Any other element is a leaf.
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof IDocket) {
			return ((IDocket) element).getCollection();
		}

		if (element instanceof IDockets) {
			// Groups have the viewer input as parent, which is only set once inputChanged has run.
			return this.input;
		}

		return null;
	}

	/**
	 * Data sets always report children, so their items are loaded only on expansion; any other
	 * element has its children computed, so a collection builds its group list here.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof DataSet) {
			return true;
		}

		Object[] children = getChildren(element);
		return children.length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.input = newInput;
	}

	private Object[] childrenOf(IDocketsCollection parent) {
		Collection children = new LinkedList();

		// Empty groups are left out; for example, a collection with data sets and variables but
		// zero parameters yields two entries.
		if (parent.getDataSets().getSize() > 0) {
			children.add(parent.getDataSets());
		}

		if (parent.getParameters().getSize() > 0) {
			children.add(parent.getParameters());
		}

		if (parent.getVariables().getSize() > 0) {
			children.add(parent.getVariables());
		}

		return children.toArray();
	}
}
