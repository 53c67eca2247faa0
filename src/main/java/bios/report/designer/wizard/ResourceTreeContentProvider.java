package bios.report.designer.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A tree content provider for workspace containers. Files are omitted; projects are
 * either all shown or only the open ones.
 */
public class ResourceTreeContentProvider implements ITreeContentProvider {
/**
 * The flag indicating whether we are showing all projects or not.
 * Initially we show everything.
 */
private boolean showAllProjects = true;
/* (non-Javadoc)
 * Method declared on IContentProvider.
 */
public void dispose() {
}
/* (non-Javadoc)
 * Method declared on ITreeContentProvider.
 */
public Object[] getChildren(Object element) {
	if (element instanceof IWorkspace) {
		// check if closed projects should be filtered out
		IProject[] allProjects = ((IWorkspace) element).getRoot().getProjects();
		if (showAllProjects)
			return allProjects;

		ArrayList accessibleProjects = new ArrayList();
		for (int i = 0; i < allProjects.length; i++) {
			if (allProjects[i].isOpen()) {
				accessibleProjects.add(allProjects[i]);
			}
		}
		return accessibleProjects.toArray();
	}
	if (element instanceof IContainer) {
		IContainer container = (IContainer) element;
		if (container.isAccessible()) {
			try {
				List children = new ArrayList();
				IResource[] members = container.members();
				for (int i = 0; i < members.length; i++) {
					if (members[i].getType() != IResource.FILE) {
						children.add(members[i]);
					}
				}
				return children.toArray();
			} catch (CoreException e) {
				System.out.println(e.getMessage());
			}
		}
	}
	return new Object[0];
}
/* (non-Javadoc)
 * Method declared on IStructuredContentProvider.
 */
public Object[] getElements(Object element) {
	return getChildren(element);
}
/* (non-Javadoc)
 * Method declared on ITreeContentProvider.
 */
public Object getParent(Object element) {
	if (element instanceof IResource) {
		return ((IResource) element).getParent();
	}
	return null;
}
/* (non-Javadoc)
 * Method declared on ITreeContentProvider.
 */
public boolean hasChildren(Object element) {
	return getChildren(element).length > 0;
}
/* (non-Javadoc)
 * Method declared on IContentProvider.
 */
public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
}
/**
 * Controls whether all projects or only opened projects should be shown.
 *
 * @param showAll if <code>true</code> all projects are shown, else only
 *   opened projects are shown
 */
public void setShowAllProjects(boolean showAll) {
	showAllProjects = showAll;
}
}
