package bios.report.hazelnut;

import java.util.List;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** The rows of the table and field lists of the fill-in dialog: the list they are given. */
class FillinListContentProvider implements IStructuredContentProvider {

	final CheckTreePanel owner;

	FillinListContentProvider(CheckTreePanel owner) {
		this.owner = owner;
	}

	public Object[] getElements(Object input) {
		return input instanceof List ? ((List) input).toArray() : new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
