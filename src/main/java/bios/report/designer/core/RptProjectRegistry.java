package bios.report.designer.core;

import bios.report.hazelnut.ReportEditorInput;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * One IRptProject per project, made on first use.
 */
public class RptProjectRegistry {

    private static RptProjectRegistry instance;

    private final Map projects = new HashMap();

    public static synchronized RptProjectRegistry getInstance() {
        if (instance == null)
            instance = new RptProjectRegistry();
        return instance;
    }

    public synchronized IRptProject getRptProject(IProject project) {
        if (project == null)
            return null;
        IRptProject rpt = (IRptProject) projects.get(project);
        if (rpt == null) {
            rpt = DesignerPlugin.createRptProject(project);
            projects.put(project, rpt);
        }
        return rpt;
    }

    /** forgets a deleted project, so that a new project of that name starts afresh */
    public synchronized void remove(IProject project) {
        projects.remove(project);
    }

    /** the project of the report file the editor shows */
    public IRptProject getRptProject(IEditorPart editor) {
        if (editor == null)
            return null;
        IEditorInput input = editor.getEditorInput();
        if (input instanceof ReportEditorInput) {
            IFile file = ((ReportEditorInput) input).getFile();
            if (file != null)
                return getRptProject(file.getProject());
        }
        return null;
    }
}
