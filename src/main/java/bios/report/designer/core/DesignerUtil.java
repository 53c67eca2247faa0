/*
 * Static helpers that find designer objects in the Eclipse workbench: the active editor cast to
 * ReportEditor, the report project registered for that editor, the project that owns a report
 * model's file, and the projects view on a window's first page. The view id used for that search
 * is built once in the static initializer and interned.
 */
package bios.report.designer.core;

import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.project.ProjectsView;
import bios.report.hazelnut.FileModelCache;
import bios.report.hazelnut.ReportModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DesignerUtil {
    /**
     * Compared against each view reference's id in findProjectsView; assigned only by the static
     * block below.
     */
    private static final String projectsViewId;
    
    static {
		// each character is XOR-ed with a repeating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		projectsViewId = new String(chars).intern();
	}
    
    /**
     * Returns null when no workbench window is active; if the active editor is some other editor
     * type, the cast throws ClassCastException.
     */
    public static ReportEditor getActiveReportEditor(){
        IWorkbenchWindow window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window==null)
            return null;
        return (ReportEditor)window.getActivePage().getActiveEditor();
    }
    
    /**
     * The possibly null active editor is passed straight to the registry, so RptProjectRegistry
     * decides what a null editor yields.
     */
    public static IRptProject getActiveRptProject(){
        return RptProjectRegistry.getInstance().getRptProject(getActiveReportEditor());
    }
    
    /**
     * Returns null when FileModelCache has no file recorded for the model.
     */
    public static IProject getProjectOf(ReportModel model){
        IFile file=FileModelCache.findFile(model);
        if (file!=null)
            return file.getProject();
        return null;
    }
    
    /**
     * A null window falls back to the active workbench window. Only the first page is searched,
     * and null is returned when the window has no pages or no reference has the matching id.
     */
    public static ProjectsView findProjectsView(IWorkbenchWindow window){
        if (window==null)
            window=PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage[] pages=window.getPages();
        if (pages.length==0)
            return null;
        IWorkbenchPage page=pages[0];
        IViewReference[] views=page.getViewReferences();
        for(int i=0;i<views.length;i++){
            // getView(true) asks the workbench to restore the view if it has not been created yet.
            if (views[i].getId().equals(projectsViewId))
                return (ProjectsView)views[i].getView(true);
            // When DataSource.FLOW_GUARD is true, the search stops after the first reference.
            if (DataSource.FLOW_GUARD)
                break;
        }
        return null;
    }
    
    
}
