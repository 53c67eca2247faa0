/*
 * One page asks for the container and the file name. performFinish resolves that path in the
 * workspace, writes a fresh report model into it as XML and, on success, reveals the new file. Any
 * failure while creating it is logged with the file's path and shown in an error dialog, and the
 * wizard stays open.
 */
package bios.report.designer.wizard.file;

import bios.report.designer.wizard.BasicNewWizard;
import bios.report.hazelnut.LogUtil;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ReportReader;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * The new-report wizard: writes an empty report to the chosen file.
 */
public class NewFileWizard extends BasicNewWizard {

    // window title, page name and error title, hidden like the wizard's other texts
    private static final String[] TEXTS = { "", "", "" };

    private NewFileWizard2 page;

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        super.init(workbench, selection);
        setWindowTitle(TEXTS[0]);
    }

    public void addPages() {
        page = new NewFileWizard2(TEXTS[1], getSelection());
        addPage(page);
    }

    public boolean performFinish() {
        IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(page.getFilePath());
        try {
            createReport(file);
        } catch (Exception e) {
            LogUtil.logError(file.getFullPath().toString(), e);
            // String.valueOf turns a null message into the text null instead of failing.
            MessageDialog.openError(getShell(), TEXTS[2], String.valueOf(e.getMessage()));
            return false;
        }
        revealResource(file);
        return true;
    }

    /** writes a new report, named after the file, to the file */
    static void createReport(IFile file) throws Exception {
        ReportModel report = ReportReader.createModel(0, ReportReader.NEW_ROWS, ReportReader.NEW_COLS);
        // The report is named after the file without its extension, so a file sales.x gives the
        // name sales.
        report.setName(file.getFullPath().removeFileExtension().lastSegment());
        byte[] content = report.toXML().getBytes(file.getParent().getDefaultCharset());
        // The XML is encoded in the parent container's default charset. create throws a
        // CoreException if the file already exists, and performFinish catches it.
        file.create(new ByteArrayInputStream(content), true, null);
    }
}
