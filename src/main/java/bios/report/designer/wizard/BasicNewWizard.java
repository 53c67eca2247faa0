/*
 * Base for the designer's "new" wizards: it records the workbench and selection passed to init,
 * sets a default page image, and offers a static helper that shows a newly created resource in the
 * Projects view. revealResource feeds the active workbench window into revealInProjectsView, which
 * finds the view on the window's first page, registers the resource with it by type and then
 * selects it. The constants it needs come from the class's strings table, which is filled when the
 * class initializes.
 */
package bios.report.designer.wizard;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.ReportFile;
import bios.report.designer.views.project.ProjectsView;
import bios.report.hazelnut.Messages;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class BasicNewWizard extends Wizard implements INewWizard {
   
   /**
    * Set only by init; it stays null until the workbench calls init, so getWorkbench and
    * revealResource depend on init having run first.
    */
   private IWorkbench workbench;

   private IStructuredSelection selection;

   /**
    * Shared static switch that ExpandCollapseListener and ResourceNameGroup read: their behaviour
    * differs between zero and nonzero values.
    */
   public static int controlFlag;
   
    protected BasicNewWizard() {
   }

   /**
    * Returns the current selection.
    * @return the current selection
    */
   public IStructuredSelection getSelection() {
      return selection;
   }

   /**
    * Returns the current workbench.
    * 
    * @return the current workbench
    */
   public IWorkbench getWorkbench() {
      return workbench;
   }

   /**
    * Method declared on IWorkbenchWizard.
    */
   public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
      // Both values are stored before setupPageImage runs, so an override of setupPageImage can
      // already read them.
      this.workbench = workbench;
      this.selection = currentSelection;
      
      // set the default page image descriptor
      setupPageImage();
   }

   protected void setupPageImage() {
	   // Overridable hook; the default uses the image registered under strings[0].
	   setDefaultPageImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
   }
   
   protected void revealResource(Object resource) {
        // If there is no active window, revealInProjectsView receives null and does nothing.
        revealInProjectsView(resource, getWorkbench().getActiveWorkbenchWindow());
    }

   public static void revealInProjectsView(Object resource, IWorkbenchWindow window) {
		if (window != null && resource != null) {
			IWorkbenchPage[] pages = window.getPages();
			// Only the first page is searched; a window without pages has nowhere to show the
			// resource.
			if (pages.length == 0)
				return; // no page to find the ProjectsView
			IViewReference[] views = pages[0].getViewReferences();
			ProjectsView prjView = null;
			for (int i = 0; i < views.length; i++) {
				if (views[i].getId().equals(strings[1])) {
					// Passing true lets getView restore the view if it was not yet created, so a
					// registered but unopened view is still found.
					prjView = (ProjectsView) views[i].getView(true);
					break;
				}
			}
			if (prjView == null) {
				// No view with the matching id exists on the page, so the info message is logged
				// and nothing is revealed.
				Messages.logInfoSync(strings[3]);
				return;
			}
			if (resource instanceof IProject) {
				prjView.addProject((IProject) resource);
			}
			
			else if (resource instanceof IFolder) {
				prjView.addFolder((IFolder) resource);
			}
			
			else if (resource instanceof IFile) {
				IFile f = (IFile) resource;
				// A file without an extension returns here, before selectReveal, so it is neither
				// added nor selected.
				if (f.getFileExtension() == null)
					return;
				
				// Only files with the extension in strings[2] are added; other files are not added
				// but are still selected below.
				if (f.getFileExtension().equals(strings[2])) {
					prjView.addFile(f);
				}
				
			} else {
				if (resource instanceof DataSource) {
					prjView.addDataSource((DataSource) resource);
				}
				
				else if (resource instanceof ReportFile) {
					prjView.addReportFile((ReportFile) resource);
				}
			}

			// Reached for every resource type, including ones that matched no branch above, once
			// the view is found.
			prjView.selectReveal(new StructuredSelection(resource));
		}
	}

   /**
    * Holds the four constants used above: index 0 the page image, 1 the view id, 2 the file
    * extension, 3 the log message; all are filled once in the static initializer.
    */
   private static final String[] strings=new String[4]; static{  String[] __itm = strings;  int __idx = 0;  String __str = "";  char __chs[];  int __cl, i, i0;  int idx = -1;  while (true) {  int  idx0 = idx;  __chs = __str.toCharArray();  __cl = __chs.length;  char[] chars = __chs;  for (i = 0; (__cl = __cl ) > i; i++) {  char[] __chs0 = chars;  int idx1 = i;  char ch = __chs0[idx1];  char eu;  switch (i  %  5) {  case 0:  eu = 72;  break;  case 1:  eu = 93;  break;  case 2:  eu = 26;  break;  case 3:  eu = 94;  break;  default:  eu = 32;  }  __chs0[idx1] = (char) (ch ^ eu);  }  String str = new String(__chs).intern();  int __cl0 = __cl;  switch(idx0) {  case 0:  __itm[__idx] = str;  __itm = strings;  __idx = 2;  __str = "";  idx = 1;  continue;  case 1:  __itm[__idx] = str;  __itm = strings;  __idx = 3;  __str = "";  idx = 2;  continue;  case 2:  __itm[__idx] = str;  break;  default:  __itm[__idx] = str;  __itm = strings;  __idx = 1;  __str = "";  idx = 0;  continue; }  break; }}
}
