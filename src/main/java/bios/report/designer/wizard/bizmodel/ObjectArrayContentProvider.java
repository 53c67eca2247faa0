/*
 * Turns a viewer input that is an array or a List into the elements a structured viewer shows. Any
 * other input, null included, yields no rows.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ObjectArrayContentProvider implements IStructuredContentProvider {

	final BizModelWizardPage page;

	ObjectArrayContentProvider(BizModelWizardPage page) {
		this.page = page;
	}

	public Object[] getElements(Object input) {
		if (input instanceof Object[]) {
			// An array input is returned as it is, not copied.
			return (Object[]) input;
		} else if (input instanceof List<?>) {
			return ((List<?>) input).toArray();
		} else {
			return new Object[0];
		}
	}

	public void dispose() {
		// Do nothing
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The refresh makes the viewer read its elements again from the new input.
		viewer.refresh();
	}

}
