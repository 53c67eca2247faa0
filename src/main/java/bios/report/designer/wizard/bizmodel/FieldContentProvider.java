package bios.report.designer.wizard.bizmodel;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the rows of a list to the table of the {@link FieldListDialog}.
 */
class FieldContentProvider implements IStructuredContentProvider {
	final FieldListDialog owner;

	FieldContentProvider(FieldListDialog owner) {
		this.owner = owner;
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
