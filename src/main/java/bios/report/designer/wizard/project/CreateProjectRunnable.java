/*
 * Lets a progress runner execute project creation. run passes the stored description and project,
 * with the caller's monitor unwrapped, to NewProjectWizard.createProject for the stored wizard. A
 * CoreException is printed rather than wrapped in InvocationTargetException, so run completes
 * normally even when creation throws.
 */
package bios.report.designer.wizard.project;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class CreateProjectRunnable implements IRunnableWithProgress{final IProjectDescription description;
		final NewProjectWizard wizard;
		final IProject project;
		CreateProjectRunnable(NewProjectWizard wizard,IProjectDescription description,IProject project){this.wizard=wizard;this.description=description;this.project=project;}

	 
	    public void run(IProgressMonitor monitor) throws InvocationTargetException,InterruptedException {
	       try {
	    	   NewProjectWizard.createProject(wizard, description,project,monitor);  
	       } catch (CoreException e) {
	    	   e.printStackTrace();
	       }	       
	    }
}
