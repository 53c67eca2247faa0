/*
 * A workbench action, bound to F5, that refreshes the whole workspace and the ProjectsView on the
 * first workbench page. run finds the view, builds a scheduling rule for refreshing the workspace
 * root and schedules a RefreshJob that receives this action and the resource list;
 * refreshResourcesOf gives package classes access to refreshResources. That method refreshes each
 * resource to full depth under a progress monitor and refreshes the view when it finishes, on
 * error and on cancel. Before the root is refreshed, each of its projects whose location is gone
 * from disk is offered for deletion in a yes/no dialog.
 */
package bios.report.hazelnut;

import bios.report.designer.views.project.ProjectsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class RefreshAction  extends Action implements ISelectionListener, IWorkbenchAction {

    private final IWorkbenchWindow window;
    /**
     * Set by run from the view references and used afterwards by the refresh and error paths.
     */
    private ProjectsView projectsView = null;

    public static final String actionId;

    /**
     * Each resource gets a SubProgressMonitor worth 1000 ticks, so a list of one resource makes a
     * task of 1000 ticks.
     */
    private static final int TICKS_PER_RESOURCE = 1000;

    private static final String[] STRINGS;

    static {
        actionId = decode("");
        STRINGS = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // strings are stored XOR-masked with a key repeating every five characters
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the position modulo 5, so positions 0 and 5 use the same
            // key; XOR with the same key is its own inverse.
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }


    	public RefreshAction(IWorkbenchWindow window) {
            this.window = window;
            setId(actionId);
            // SWT.F5 makes F5 the keyboard shortcut for the action.
            setAccelerator(SWT.F5);
            setText(STRINGS[1]);
            setToolTipText(STRINGS[1]);
            setImageDescriptor(ImageUtils.getImageDescriptor(STRINGS[0]));

            // The listener registered here is removed in dispose, so dispose must be called to
            // release it.
            window.getSelectionService().addSelectionListener(this);
            
        }

        public void dispose() {
            window.getSelectionService().removeSelectionListener(this);
        }

        public void selectionChanged(IWorkbenchPart part, ISelection selection) {
     
        }
        public void run() {

          	IWorkbenchPage[] pageArr = this.window.getPages();
    	    // With no open page there is no view to refresh, so nothing happens.
    	    if(pageArr.length == 0)
    	    {
    	    	return;
    	    }
  	    
    		
    		// Only the first page is searched for the view.
    		IWorkbenchPage page= pageArr[0];
    		IViewReference[] referridge =page.getViewReferences();
    		for(int i=0;i<referridge.length;i++)
    		{
    			String idtag=referridge[i].getId();
    			// A view whose id equals STRINGS[3] is taken as the ProjectsView; getView(true)
    			// creates it if it is not yet instantiated.
    			if(idtag.equals(STRINGS[3]))
    			{
    				projectsView = (ProjectsView) referridge[i].getView(true);
    				break;
    			} 			
    		}
    		if(projectsView==null)
    		{
    			// When no such view is known, an info message is logged and no refresh is
    			// scheduled.
    			Messages.logInfoSync(STRINGS[2]);
			   return;
    		}
        	ISchedulingRule parentRule = null;
        	IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
            List<IResource> resources = new ArrayList<IResource>();
            
            resources.add(ResourcesPlugin.getWorkspace().getRoot());
            
            List<IResource> allResources = resources;
            for (IResource resource : allResources) {
				// MultiRule.combine with a null first argument returns the other rule, so for the
				// single root this is just the root's refresh rule.
				parentRule= MultiRule.combine(parentRule,ruleFactory.refreshRule(resource));
			}
            
    		scheduleRefresh(parentRule);
    		// The view is refreshed at once, and refreshResources refreshes it again when the job
    		// ends.
    		projectsView.refresh();
        }
    	
    	private void scheduleRefresh(ISchedulingRule rule) {

    		scheduleRefreshJob(rule,null);

    	}

		private void scheduleRefreshJob(ISchedulingRule rule, Object[] selectedStates) {
			
            List<IResource> resources = new ArrayList<IResource>();
            
            resources.add(ResourcesPlugin.getWorkspace().getRoot());

            // Mnemonic markers are removed so the job name in the progress view reads as plain
            // text.
            String jobName = removeMnemonics(getText());

    		Job refreshJob = new RefreshJob(this,jobName, selectedStates,  resources);

           if (rule != null) {
    		// With the rule set, the job does not run at the same time as other jobs holding
    		// conflicting rules.
    		refreshJob.setRule(rule);
    	    }

           // A user job is shown to the user with its progress rather than running silently.
           refreshJob.setUser(true);

           refreshJob.schedule();

		}
    
		private IStatus refreshResources(List<IResource> resourcesInput,IProgressMonitor monitor) {

			IStatus errorStatus = null;

			List<IResource> resources = resourcesInput;
	
			// Nested resources are dropped so no subtree is refreshed twice.
			resources = removeNestedResources(resources);
	
			monitor.beginTask("", resources.size() * TICKS_PER_RESOURCE); //$NON-NLS-1$
			monitor.setTaskName(STRINGS[1]);

			try {
				for (Iterator<IResource> iterator =  resources.iterator(); iterator.hasNext();) {
					IResource r = iterator.next();
					try {
						refreshResource(r,new SubProgressMonitor( monitor, TICKS_PER_RESOURCE)); 
					} catch (CoreException e) {
						e.printStackTrace();
						projectsView.refresh();
					}
					// Cancellation is checked only between resources, so the current resource
					// finishes first.
					if (monitor.isCanceled()) {
				        projectsView.refresh();
						throw new OperationCanceledException();
					 }
				}
			} finally {
				// The finally block ends the monitor and refreshes the view on every exit: normal
				// end, cancel or runtime error.
				monitor.done();
				projectsView.refresh();
			}
	
			return errorStatus == null ? Status.OK_STATUS : errorStatus;

		}
		
    	 
		private void refreshResource( IResource resource, IProgressMonitor monitor) throws CoreException {

    		// Missing projects are dealt with before refreshLocal, so a deleted project is not
    		// refreshed.
    		if (resource.getType() == IResource.PROJECT )
    			deleteMissingProject((IProject) resource);
    		else if (resource.getType() == IResource.ROOT) {
    			IProject[] projects = ((IWorkspaceRoot) resource).getProjects();
    			for (int i = 0; i < projects.length; i++) {
    				deleteMissingProject(projects[i]);
    			}
    		}
    		resource.refreshLocal(IResource.DEPTH_INFINITE, monitor);

    	}

    	private void deleteMissingProject(IProject project)
    			throws CoreException {

    		 // A project not in the workspace has no location to check.
    		 if ( !project.exists())
    			 return;

           if (!project.getLocation().toFile().exists()) {
        	   
				String message = STRINGS[5];
        	   
        	   	MessageDialog dialog = new MessageDialog(
        	   			window.getShell(),
        	   			STRINGS[4],
        	   			null,// accept the default window icon
        	   			message, 
        	   			MessageDialog.QUESTION,
        	   			new String[] {
        	   					IDialogConstants.YES_LABEL, 
        	   					IDialogConstants.NO_LABEL}, 
        	   					0
        	   		);

         	   	// syncExec opens the dialog on the display thread and waits for it to close before
         	   	// the return code is read.
         	   	window.getShell().getDisplay().syncExec(new DialogOpener(this,dialog));
         	   	// The return code is the index of the pressed button, so Yes (index 0) equals
         	   	// MessageDialog.OK, which is 0.
         	   	if (dialog.getReturnCode()== MessageDialog.OK) {
    				// Both flags are true, so the content is deleted as well and the delete is
    				// forced.
    				project.delete(true, true, null);
    			}
        	}

    	}

    	
        /**
         * Returns a list of resources which only includes parent resources from
         * the original set. That is, if only a parent is selected and not its
         * child, then the parent is included. However, if both a parent and its
         * child are selected, then only the parent is included.
         * 
         * @return all the "logically" selected resources
         */
        private List<IResource> removeNestedResources(List<IResource> selectedResources) {

			List<IResource> resources = new ArrayList<IResource>(
        			selectedResources);

            for (Iterator<IResource> iterator = resources.iterator(); iterator.hasNext();) {
               IResource resource = (IResource) iterator.next();
                // Example: with /P and /P/f in the list, /P/f is removed because its parent /P is
                // present, while /P stays because neither the root nor any ancestor is listed.
                if (isCoveredByParent(resources, resource))
                    iterator.remove();
            }
            return resources;
        }

        private boolean isCoveredByParent(List<IResource> resources, IResource resource) {
            // covered when the parent or one of its ancestors is in the list
            IContainer parent = resource.getParent();
            // The workspace root has no parent, which ends the climb and keeps the root in the
            // list.
            if (parent == null) {
                return false;
            }
            if (!resources.contains(parent)
                    && !isCoveredByParent(resources, parent)) {
                return false;
            }
            return true;
        }

        // used by RefreshJob
        static IStatus refreshResourcesOf(RefreshAction action, List resources, IProgressMonitor monitor) {
            return action.refreshResources(resources, monitor);
        }

}
