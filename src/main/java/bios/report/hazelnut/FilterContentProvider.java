package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the filters of a view map to the list of the {@link FilterSelectionDialog}.
 */
class FilterContentProvider implements IStructuredContentProvider {
	final FilterSelectionDialog dialog;

	FilterContentProvider(FilterSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public Object[] getElements(Object input) {
		if (input instanceof List)
			return ((List) input).toArray();
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
