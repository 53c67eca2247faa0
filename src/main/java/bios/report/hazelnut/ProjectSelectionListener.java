/*
 * Passes the first element of each tree selection to its ProjectSelectDialog as the chosen
 * project.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Keeps the project chosen in the tree of a ProjectSelectDialog.
 */
class ProjectSelectionListener implements ISelectionChangedListener {

	final ProjectSelectDialog dialog;

	ProjectSelectionListener(ProjectSelectDialog dialog) {
		this.dialog = dialog;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// An empty selection gives null, and anything that is not an IProject also becomes null,
		// which clears the choice.
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		ProjectSelectDialog.setSelectedProject(dialog, element instanceof IProject ? (IProject) element : null);
	}
}
