package bios.report.hazelnut;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The workspace root in the projects tree: its children are the projects.
 */
public class WorkspaceRootWorkbenchAdapter implements IWorkbenchAdapter {

	public Object[] getChildren(Object o) {
		return ((IWorkspaceRoot) o).getProjects();
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return null;
	}

	public String getLabel(Object o) {
		return "";
	}

	public Object getParent(Object o) {
		return ((IWorkspaceRoot) o).getWorkspace();
	}
}
