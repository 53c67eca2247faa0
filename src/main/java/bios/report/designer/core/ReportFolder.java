/*
 * Keeps the business-model files of a report project. On first need, it loads them from the
 * project's top-level files that carry the model extension. Each model is stored as its XML in a
 * file named after the model, and fileOf maps list entries to those workspace files. removeReport
 * drops the entry and deletes its file, while attachReport writes the file only when asked. Errors
 * are logged, not thrown.
 */
package bios.report.designer.core;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.hazelnut.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * The business-model files of a report project, one file per model in the project.
 */
public class ReportFolder {

    // file extension of a business model, hidden like the project's other names
    private static final String EXTENSION = "";

    private final IRptProject owner;
    private List reports;

    public ReportFolder(IRptProject owner) {
        this.owner = owner;
    }

    public IRptProject getOwner() {
        return owner;
    }

    public ReportFile[] getReports() {
        // The list stays null until first use and is cached after loading, so files added to the
        // project outside this class are not picked up.
        if (reports == null)
            loadReports();
        return (ReportFile[]) reports.toArray(new ReportFile[reports.size()]);
    }

    /** the business model of that name, or null */
    public ReportFile findFile(String name) {
        ReportFile[] files = getReports();
        for (int i = 0; i < files.length; i++) {
            BizModel model = files[i].getModel();
            // Models without a name are skipped, and a null name passed in never matches.
            if (model != null && model.getName() != null && model.getName().equals(name))
                return files[i];
        }
        return null;
    }

    /** adds the file, and writes it to the project when save is set */
    public void attachReport(ReportFile file, boolean save) {
        // Called for its side effect: the list is loaded first, so reports is not null and a later
        // lazy load cannot replace the list and drop the new file.
        getReports();
        file.setParent(this);
        reports.add(file);
        if (save)
            saveReport(file);
    }

    public void removeReport(ReportFile file) {
        getReports();
        reports.remove(file);
        try {
            IFile f = fileOf(file);
            if (f.exists())
                f.delete(true, null);
        } catch (CoreException e) {
            LogUtil.logError(file.toString(), e);
        }
    }

    public boolean saveReport(ReportFile file) {
        try {
            IFile f = fileOf(file);
            // An existing file keeps its own charset, and a new file takes the default of its
            // parent container, so the bytes match what the workspace reads back.
            String charset = f.exists() ? f.getCharset() : f.getParent().getDefaultCharset();
            InputStream in = new ByteArrayInputStream(file.getModel().toXML().getBytes(charset));
            if (f.exists())
                f.setContents(in, true, false, null);
            else
                f.create(in, true, null);
            return true;
        } catch (Exception e) {
            LogUtil.logError(file.toString(), e);
            return false;
        }
    }

    private IFile fileOf(ReportFile file) {
        // The file sits at the project root and is named after the model, so renaming a model
        // points to a different file.
        return owner.getProject().getFile(file.getModel().getName() + "." + EXTENSION);
    }

    private void loadReports() {
        reports = new ArrayList();
        IProject project = owner.getProject();
        // A closed project leaves the cached list empty.
        if (!project.isOpen())
            return;
        IResource[] members;
        try {
            members = project.members();
        } catch (CoreException e) {
            LogUtil.logError(project.getName(), e);
            return;
        }
        for (int i = 0; i < members.length; i++) {
            if (members[i].getType() != IResource.FILE || !EXTENSION.equals(members[i].getFileExtension()))
                continue;
            // a file that does not load is left out, the others still load
            try (InputStream in = ((IFile) members[i]).getContents(true)) {
                ReportFile file = new ReportFile(new BizModel(in));
                file.setParent(this);
                reports.add(file);
            } catch (Exception e) {
                LogUtil.logError(members[i].getName(), e);
            }
        }
    }
}
