/*
 * Wraps a folder-selection page's createFolder call so a JFace progress runner can execute it. The
 * work gets a SubProgressMonitor worth 1000 ticks of the caller's monitor. A CoreException is
 * printed to standard error rather than rethrown, so run still returns normally.
 */
package bios.report.designer.wizard.folder;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

class FolderCreationRunnable implements IRunnableWithProgress{final IFolder folder;
		final FolderSelectionPage page;
		FolderCreationRunnable(FolderSelectionPage page,IFolder folder){this.page=page;this.folder=folder;}

	 
	    public void run(IProgressMonitor monitor) throws InvocationTargetException,InterruptedException {
	       try {
	    	   page.createFolder(folder,new SubProgressMonitor(monitor,1000));  
	       } catch (CoreException e) {
	    	   e.printStackTrace();
	       }	       
	    }
}
