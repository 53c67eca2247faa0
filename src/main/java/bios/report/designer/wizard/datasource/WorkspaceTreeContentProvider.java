/*
 * A JFace tree content provider that lists a workspace's projects as the tree's roots; every other
 * element has no children, so the tree is one level deep. Closed projects are included unless
 * setIncludeClosed(false) is called.
 */
package bios.report.designer.wizard.datasource;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class WorkspaceTreeContentProvider implements ITreeContentProvider {

	final DataSourcePage wizardPage;

	private boolean includeClosed;

	public WorkspaceTreeContentProvider(DataSourcePage wizardPage) {
		this.wizardPage = wizardPage;
		includeClosed = true;
	}

	public void dispose() {
	}

	public Object[] getChildren(Object element) {

		if (element instanceof IWorkspace) {
			IProject[] projects = ((IWorkspace) element).getRoot()
					.getProjects();

			// Defaults to true from the constructor, so the filter below runs only after
			// setIncludeClosed(false).
			if (includeClosed) {
				return projects;
			}

			// Only pass on open projects
			ArrayList openProjects = new ArrayList();
			for (int i = 0; i < projects.length; i++) {
				if (projects[i].isOpen()) {
					openProjects.add(projects[i]);
				}
				// While the shared flag is set, the loop stops after the first project, so at most
				// that one is returned.
				if (DataSourcePage.flag) {
					break;
				}
			}
			return openProjects.toArray();
		}
		return new Object[0];
	}

	public Object[] getElements(Object element) {
		return getChildren(element);
	}

	/**
	 * Projects report their parent through IResource; non-resources return null.
	 */
	public Object getParent(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).getParent();
		}
		return null;
	}

	/**
	 * Computed by building the child list, so it is true only for a workspace with at least one
	 * listed project.
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public void setIncludeClosed(boolean includeClosed) {
		this.includeClosed = includeClosed;
	}
}
