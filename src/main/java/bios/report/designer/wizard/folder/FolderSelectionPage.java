/*
 * Puts a ResourceNameGroup on the page, preselects the selected resource's path and tracks
 * validity in handleEvent. getFolder turns the chosen container and name into a workspace folder
 * and runs its creation in the wizard's container, and createFolder creates any missing parent
 * folders first. Subclasses pass their own texts and read nameGroup, as the new-report page does.
 */
package bios.report.designer.wizard.folder;

import bios.report.designer.wizard.ResourceNameGroup;
import bios.report.hazelnut.LogUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The page of the new-folder wizard: the parent container and the folder name.
 */
public class FolderSelectionPage extends WizardPage implements Listener {

    // title, description and label, hidden like the wizard's other texts
    private static final String[] TEXTS = { "", "", "" };

    private final IStructuredSelection selection;
    private final String label;
    protected ResourceNameGroup nameGroup;

    public FolderSelectionPage(String pageName, IStructuredSelection selection) {
        this(pageName, selection, TEXTS);
    }

    /** a page of a name in a container, with its title, description and label */
    protected FolderSelectionPage(String pageName, IStructuredSelection selection, String[] texts) {
        super(pageName);
        this.selection = selection;
        // Only texts 0 to 2 are read: title, description and label.
        this.label = texts[2];
        setTitle(texts[0]);
        setDescription(texts[1]);
        setPageComplete(false);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        // The page is passed to the group as a Listener, the role that handleEvent fills.
        nameGroup = new ResourceNameGroup(composite, this, label, null, false);
        Object element = selection == null ? null : selection.getFirstElement();
        if (element instanceof IResource)
            nameGroup.selectPath(((IResource) element).getFullPath());
        setControl(composite);
        setPageComplete(nameGroup.isValid());
    }

    public void handleEvent(Event event) {
        boolean valid = nameGroup.isValid();
        // No error is shown while the name is empty, so a fresh page is only incomplete, not in
        // error. Once text is typed, an invalid name shows the group's message.
        setErrorMessage(valid || nameGroup.getText().length() == 0 ? null : nameGroup.getMessage());
        setPageComplete(valid);
    }

    /** creates the folder and returns it, or null if that failed */
    public IFolder getFolder() {
        IPath path = nameGroup.getPath().append(nameGroup.getText());
        IFolder folder = ResourcesPlugin.getWorkspace().getRoot().getFolder(path);
        try {
            // Runs forked and without cancelling in the wizard's progress container.
            getContainer().run(true, false, new FolderCreationRunnable(this, folder));
        } catch (InvocationTargetException e) {
            // Creation errors are logged with the folder's path and reported as null.
            LogUtil.logError(path.toString(), e.getTargetException());
            return null;
        } catch (InterruptedException e) {
            return null;
        }
        // Checked again after the run, so a folder that was not created yields null.
        return folder.exists() ? folder : null;
    }

    /** creates the folder and the folders above it that do not exist yet */
    public void createFolder(IFolder folder, IProgressMonitor monitor) throws CoreException {
        // Two units of work: one for the missing parents and one for this folder.
        SubMonitor progress = SubMonitor.convert(monitor, 2);
        IContainer parent = folder.getParent();
        // Recursion stops at the first existing ancestor or at a parent that is not a folder, such
        // as a project. For /p/a/b/c with only a present, b is created and then c.
        if (parent instanceof IFolder && !parent.exists())
            createFolder((IFolder) parent, progress.split(1));
        // When no parent needed creating, the unused unit is dropped, so the folder's own step
        // covers the rest.
        progress.setWorkRemaining(1);
        // An existing folder is left alone, so a second call creates nothing.
        if (!folder.exists())
            folder.create(false, true, progress.split(1));
    }
}
