/*
 * Adapts an IProject for the workbench tree. Its parent is the project's workspace, its label is
 * the project name, and its icon comes from ImageUtils. For an open project, getChildren returns
 * folders and files with one matching extension, followed by the report project's data source
 * manager and report folder. A closed project, or a CoreException while listing members, gives an
 * empty array; the exception's message is printed.
 */
package bios.report.hazelnut;

import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ProjectWorkbenchAdapter implements IWorkbenchAdapter {
	
	private static final String[] STRINGS = {"","" };

	
	public Object getParent(Object o) {
		return ((IProject)o).getWorkspace();	
	}

	public String getLabel(Object o) {
		return ((IProject)o).getName();	
	}

	public ImageDescriptor getImageDescriptor(Object forElement) {
		return  ImageUtils.getImageDescriptor(STRINGS[1]);
	}

	public Object[] getChildren(Object o) {
		IProject project = (IProject) o;
		if(project.isOpen()) {
			try {
				IResource[] resources = project.members();
				ArrayList children = new ArrayList();
				for (int i = 0; i < resources.length; i++) {
					IResource resource = resources[i];
					
					// The extension test uses case-sensitive equals, and files without an
					// extension, which have a null ext, are skipped. The two report-project
					// entries are always appended after the resources.
					if(resource.getType() == IResource.FOLDER) {
						children.add(resource);
					}					
					if(resource.getType() == IResource.FILE) {
						String ext = resource.getFileExtension();
						if(ext != null && ext.equals(STRINGS[0]))
							children.add(resource);
					}
				}	
				IRptProject rptProject = RptProjectRegistry.getInstance().getRptProject(project);
				children.add(rptProject.getDataSourceManager());
				children.add(rptProject.getReportFolder());
				return children.toArray();
			} catch (CoreException e) {
				System.out.println(e.getMessage());
			}
		}
		return new Object[]{};}
}
