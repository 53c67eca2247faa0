package bios.report.designer.wizard.file;

import bios.report.designer.wizard.ResourceNameGroup;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The page of the new-report wizard: the container and the report's file name.
 * The name gets the report extension when it lacks it.
 */
public class NewFileWizard2 extends WizardPage implements Listener {

    // title, description, label and the report file extension, hidden like the wizard's other texts
    private static final String[] TEXTS = { "", "", "" };
    static final String EXTENSION = "";

    private final IStructuredSelection selection;
    private ResourceNameGroup nameGroup;

    public NewFileWizard2(String pageName, IStructuredSelection selection) {
        super(pageName);
        this.selection = selection;
        setTitle(TEXTS[0]);
        setDescription(TEXTS[1]);
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        nameGroup = new ResourceNameGroup(composite, this, TEXTS[2], null, false);
        Object element = selection == null ? null : selection.getFirstElement();
        if (element instanceof IResource)
            nameGroup.selectPath(((IResource) element).getFullPath());
        setControl(composite);
        setPageComplete(nameGroup.isValid());
    }

    public void handleEvent(Event event) {
        boolean valid = nameGroup.isValid();
        setErrorMessage(valid || nameGroup.getText().length() == 0 ? null : nameGroup.getMessage());
        setPageComplete(valid);
    }

    /** the full path of the new report file */
    public IPath getFilePath() {
        String name = nameGroup.getText();
        if (!name.endsWith(EXTENSION))
            name += EXTENSION;
        return nameGroup.getPath().append(name);
    }
}
