/*
 * Wraps one business model as a file of a report project and links it to the ReportFolder that
 * lists it; that folder sets the parent when it loads or attaches the file.
 */
package bios.report.designer.core;

import bios.report.core.model.bizmodel.BizModel;

import org.eclipse.core.resources.IProject;

/**
 * A business-model file of a report project.
 */
public class ReportFile {

    private BizModel model;
    private ReportFolder parent;

    public ReportFile(BizModel model) {
        this.model = model;
    }

    public BizModel getModel() {
        return model;
    }

    public void setModel(BizModel model) {
        this.model = model;
    }

    public ReportFolder getParent() {
        return parent;
    }

    void setParent(ReportFolder parent) {
        this.parent = parent;
    }

    public IProject getProject() {
        // A file not yet attached to a folder has no project.
        if (parent == null)
            return null;
        return parent.getOwner().getProject();
    }

    @Override
    public String toString() {
        return model == null ? null : model.getName();
    }
}
