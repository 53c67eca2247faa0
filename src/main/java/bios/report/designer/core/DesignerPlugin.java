/*
 * Plugin class whose static factory wraps a workbench project as an IRptProject backed by
 * ReportProject, returning null for a null project.
 */
package bios.report.designer.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Plugin;

public class DesignerPlugin extends Plugin {

    public static IRptProject createRptProject(IProject project){
        if (project==null)
            return null;
        return new ReportProject(project);
    }
	
	

}
