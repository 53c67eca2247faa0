package bios.report.designer.wizard.fillin;

import java.util.List;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** Gives the rows of a list to the table of the {@link FillinFieldPanel}. */
class FillinContentProvider implements IStructuredContentProvider {
	final FillinFieldPanel owner;

	FillinContentProvider(FillinFieldPanel owner) {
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
