/*
 * Feeds a tree viewer whose input is the workspace. The workspace's children are its projects:
 * only the open ones unless setOpenOnly(false) was called. Every other element, projects included,
 * has no children, so the tree is one level deep. getElements and hasChildren both go through
 * getChildren, so the open-only filter applies to the roots and to the expand arrows alike.
 */
package bios.report.designer.wizard.bizmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the projects of the workspace to the project tree of the {@link ClassNamePage}.
 */
class ProjectTreeContentProvider implements ITreeContentProvider {

	/** Whether closed projects are left out */
	private boolean openOnly = true;

	final ClassNamePage page;

	ProjectTreeContentProvider(ClassNamePage page) {
		this.page = page;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IWorkspace) {
			IProject[] projects = ((IWorkspace) parentElement).getRoot().getProjects();
			if (!openOnly)
				return projects;
			List list = new ArrayList();
			for (int i = 0; i < projects.length; i++) {
				if (projects[i].isOpen())
					list.add(projects[i]);
			}
			return list.toArray();
		}
		return new Object[0];
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object getParent(Object element) {
		if (element instanceof IResource)
			return ((IResource) element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * @param openOnly whether only open projects are shown
	 */
	public void setOpenOnly(boolean openOnly) {
		// The flag is read on each getChildren call, so the change shows once the viewer asks for
		// its elements again.
		this.openOnly = openOnly;
	}
}
