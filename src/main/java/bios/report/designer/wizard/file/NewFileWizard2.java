package bios.report.designer.wizard.file;

import bios.report.designer.wizard.folder.FolderSelectionPage;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The page of the new-report wizard: the container and the report's file name, as the new-folder page asks
 * for them. The name gets the report extension when it lacks it.
 */
public class NewFileWizard2 extends FolderSelectionPage {

    // title, description, label and the report file extension, hidden like the wizard's other texts
    private static final String[] TEXTS = { "", "", "" };
    static final String EXTENSION = "";

    public NewFileWizard2(String pageName, IStructuredSelection selection) {
        super(pageName, selection, TEXTS);
    }

    /** the full path of the new report file */
    public IPath getFilePath() {
        String name = nameGroup.getText();
        if (!name.endsWith(EXTENSION))
            name += EXTENSION;
        return nameGroup.getPath().append(name);
    }
}
