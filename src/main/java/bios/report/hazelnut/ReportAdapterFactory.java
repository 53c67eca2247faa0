/*
 * Eclipse adapter factory that maps workspaces, the workspace root, projects, files and folders,
 * plus the designer's RptFolder, DataSource, ReportFolder and ReportFile objects, to
 * IWorkbenchAdapter instances, so workbench viewers can label and navigate them. One adapter of
 * each kind is built in the constructor and returned for every matching object. Only
 * IWorkbenchAdapter is offered: any other requested type, or an unrecognized object, yields null.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.ReportFile;
import bios.report.designer.core.ReportFolder;
import bios.report.designer.core.RptFolder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ReportAdapterFactory
   implements IAdapterFactory
{

   /**
    * Each field is created once in the constructor and the same instance is returned on every
    * matching request.
    */
   private IWorkbenchAdapter workspaceAdapter;
   private IWorkbenchAdapter workspaceRootAdapter;
   private IWorkbenchAdapter projectAdapter;
   private IWorkbenchAdapter fileAdapter;
   private IWorkbenchAdapter folderAdapter;
   private IWorkbenchAdapter rptFolderAdapter;
   private IWorkbenchAdapter dataSourceAdapter;
   private IWorkbenchAdapter reportFolderAdapter;
   private IWorkbenchAdapter reportFileAdapter;
   
   public ReportAdapterFactory()
   {
      // DesignerAdapter.flag is read before any adapter is built; when it is true, the global
      // Expression.enabled is flipped once for each factory created.
      boolean toggle = DesignerAdapter.flag;
      workspaceAdapter = new WorkspaceWorkbenchAdapter();
      workspaceRootAdapter = new WorkspaceRootWorkbenchAdapter();
      projectAdapter = new ProjectWorkbenchAdapter();
      fileAdapter = new FileWorkbenchAdapter();
      folderAdapter = new ContainerWorkbenchAdapter();
      rptFolderAdapter = new ReportWorkbenchAdapter();
      dataSourceAdapter = new DesignerAdapter();
      reportFolderAdapter = new ElementWorkbenchAdapter();
      reportFileAdapter = new ReportFileWorkbenchAdapter();
      if (toggle)
         Expression.enabled = !Expression.enabled;
   }

 
   public Object getAdapter(Object object, Class cl)
   {
      // The earliest matching test wins, so an object that fits several, for example an IFolder
      // that is also a ReportFolder, gets the adapter of the earlier test.
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof IWorkspace))
         return workspaceAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof IWorkspaceRoot))
         return workspaceRootAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof IProject))
         return projectAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof IFile))
         return fileAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof IFolder))
         return folderAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof RptFolder))
         return rptFolderAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof DataSource))
         return dataSourceAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof ReportFolder))
         return reportFolderAdapter;
      if (cl == org.eclipse.ui.model.IWorkbenchAdapter.class && (object instanceof ReportFile))
         return reportFileAdapter;
      else
         return null;
   }

  
   /**
    * Declares IWorkbenchAdapter as the only type this factory serves, and the platform uses this
    * list to decide which requests reach the factory.
    */
   public Class[] getAdapterList()
   {
      return (new Class[] {
         org.eclipse.ui.model.IWorkbenchAdapter.class
      });
   }
}
