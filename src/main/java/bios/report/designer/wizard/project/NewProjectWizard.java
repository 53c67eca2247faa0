/*
 * Collects a project location and an optional first data source on two pages, then builds the
 * project when the wizard finishes. performFinish runs on the UI thread. It builds the project
 * description from the location page and copies the built-in option and the name page's data
 * source into fields. It then runs a CreateProjectRunnable, made of the wizard, the description
 * and the project, in a forked, non-cancelable run. The static createProject takes those same
 * three values plus a monitor and reads the copied fields back from the wizard, so they must be
 * set before the run starts.
 */
package bios.report.designer.wizard.project;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.wizard.BasicNewWizard;
import bios.report.hazelnut.DatabaseManager;
import bios.report.hazelnut.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * The new-project wizard: name and location, then a template and the
 * project's first data source. The project gets its data-source file,
 * marked for the built-in database when the location page's option is set.
 */
public class NewProjectWizard extends BasicNewWizard {

    // page names, texts, data-source file name and its empty content, hidden like the project's own
    private static final String[] TEXTS = { "", "", "", "" };
    private static final String DATA_SOURCE_FILE = "";
    private static final String EMPTY_CONTENT = "";

    private NewProjectLocationPage locationPage;
    private ProjectNamePage namePage;
    private boolean builtIn;
    private DataSource dataSource;

    public NewProjectWizard() {
        setWindowTitle(TEXTS[0]);
        // Lets the container show a progress part while the project is built inside run.
        setNeedsProgressMonitor(true);
    }

    /**
     * The location page is added first, so it is the first page shown; performFinish takes the
     * project from it.
     */
    public void addPages() {
        locationPage = new NewProjectLocationPage(TEXTS[1]);
        addPage(locationPage);
        namePage = new ProjectNamePage(TEXTS[2]);
        addPage(namePage);
    }

    public boolean performFinish() {
        IProject project = locationPage.getProject();
        IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
        // Only a custom location is set; a description with no location puts the project in the
        // workspace's default location.
        if (!locationPage.isUsingDefaultLocation())
            description.setLocation(locationPage.getLocationPath());
        // Copied here, on the UI thread, because the forked run receives only the wizard, the
        // description and the project, and createProject reads these two fields from the wizard.
        builtIn = locationPage.isOptionSelected();
        dataSource = namePage.getDataSource();
        try {
            // fork is true and cancelable is false, so the work runs off the UI thread and the
            // user cannot stop it midway.
            getContainer().run(true, false, new CreateProjectRunnable(this, description, project));
        } catch (InvocationTargetException e) {
            LogUtil.logError(project.getName(), e.getTargetException());
            // String.valueOf turns a null message into the text null instead of failing; returning
            // false keeps the wizard open.
            MessageDialog.openError(getShell(), TEXTS[3], String.valueOf(e.getTargetException().getMessage()));
            return false;
        } catch (InterruptedException e) {
            return false;
        }
        revealResource(project);
        return true;
    }

    static void createProject(NewProjectWizard wizard, IProjectDescription description, IProject project,
            IProgressMonitor monitor) throws CoreException {
        // Three ticks: one each for creating the project, opening it and creating the data-source
        // file.
        SubMonitor progress = SubMonitor.convert(monitor, 3);
        project.create(description, progress.split(1));
        // The project has to be open before a file can be created in it.
        project.open(progress.split(1));

        IFile file = project.getFile(DATA_SOURCE_FILE);
        try {
            // The content is encoded in the project's default charset; the checked encoding error
            // is rethrown as a CoreException, so callers handle only that type.
            byte[] content = EMPTY_CONTENT.getBytes(project.getDefaultCharset());
            file.create(new ByteArrayInputStream(content), true, progress.split(1));
        } catch (UnsupportedEncodingException e) {
            throw new CoreException(new Status(IStatus.ERROR, project.getName(), e.getMessage(), e));
        }

        IRptProject rpt = RptProjectRegistry.getInstance().getRptProject(project);
        // The built-in database is saved first, then the name page's data source, which joins the
        // project's data-source manager only when saveReport reports success.
        if (wizard.builtIn)
            rpt.saveReport(DatabaseManager.getInstance().getDatabase());
        if (wizard.dataSource != null && rpt.saveReport(wizard.dataSource))
            rpt.getDataSourceManager().addChild(wizard.dataSource);
    }
}
