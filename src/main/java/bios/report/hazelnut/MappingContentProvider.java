package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rows of the entry table of the docket parameter dialog: the maps of its mapping list.
 */
class MappingContentProvider implements IStructuredContentProvider {
	final DocketParameterDialog dialog;

	MappingContentProvider(DocketParameterDialog dialog) {
		this.dialog = dialog;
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
