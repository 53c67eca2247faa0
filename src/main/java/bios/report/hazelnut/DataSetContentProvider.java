package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the data-set check lists of the report-type and null-data-set dialogs: the data sets of the input list.
 */
class DataSetContentProvider implements IStructuredContentProvider {

	final Dialog owner;

	DataSetContentProvider(Dialog owner) {
		this.owner = owner;
	}

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List)
			return ((List) inputElement).toArray();
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
