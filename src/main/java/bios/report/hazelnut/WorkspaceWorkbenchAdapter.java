package bios.report.hazelnut;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The workspace in the projects tree: its children are the projects.
 */
public class WorkspaceWorkbenchAdapter implements IWorkbenchAdapter {

	public Object[] getChildren(Object o) {
		return ((IWorkspace) o).getRoot().getProjects();
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return null;
	}

	public String getLabel(Object o) {
		return "";
	}

	public Object getParent(Object o) {
		return null;
	}
}
