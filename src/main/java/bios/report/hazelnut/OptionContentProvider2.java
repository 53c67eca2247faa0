/*
 * Supplies the table's rows by copying the viewer input into an array; the input must be a
 * java.util.List or the cast fails.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The option rows (String[] each) of a DataSourceDialog's table.
 */
class OptionContentProvider2 implements IStructuredContentProvider {
	final DataSourceDialog dialog;

	OptionContentProvider2(DataSourceDialog dialog) {
		this.dialog = dialog;
	}

	public Object[] getElements(Object input) {
		return ((List) input).toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
