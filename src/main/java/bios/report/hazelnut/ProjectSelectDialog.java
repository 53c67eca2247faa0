/*
 * Lets the user pick a target project from a workspace tree that leaves out workspaceProject. On
 * OK, it copies each DataSource in the given list into that project's data source folder. The
 * selection listener stores the choice through setSelectedProject, so okPressed relies on that
 * having happened first. Each copy gets its own property map. A name clash asks for a new name
 * through an InputDialog checked by NameInputValidator, and a copy joins the folder only if saving
 * it succeeds.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bios.report.designer.core.DataSource;
import bios.report.designer.core.RptFolder;
import bios.report.designer.core.RptProjectRegistry;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ProjectSelectDialog extends Dialog {

    private TreeViewer treeViewer;
    private IProject workspaceProject;
    private IProject selectedProject;
    /**
     * A raw List that must hold only DataSource objects, because okPressed casts each element.
     */
    private List projects;

    public ProjectSelectDialog(Shell parentShell, IProject workspaceProject,
            List projects) {
        super(parentShell);
        this.workspaceProject = workspaceProject;
        this.projects = projects;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(strings[0]);
        // Sets a fixed size of 350 by 400 after the superclass has configured the shell.
        shell.setSize(350, 400);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setLayout(new GridLayout());

        new Label(composite, SWT.NONE).setText(strings[4]);
        treeViewer = new TreeViewer(composite, SWT.BORDER);
        treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));

        // The content provider is set not to show everything and to leave out workspaceProject.
        ProjectTreeContentProvider provider = new ProjectTreeContentProvider(this);
        provider.setShowAll(false);
        provider.setExcludedProject(workspaceProject);
        treeViewer.setContentProvider(provider);
        treeViewer.setLabelProvider(WorkbenchLabelProvider
                .getDecoratingWorkbenchLabelProvider());
        treeViewer.setSorter(new ViewerSorter());

        treeViewer.addSelectionChangedListener(new ProjectSelectionListener(this));
        treeViewer.addDoubleClickListener(new DoubleClickOkListener(this));

        // Input is set last, so the provider, labels, sorter and listeners are all in place before
        // the tree is first filled.
        treeViewer.setInput(ResourcesPlugin.getWorkspace());
        return composite;
    }

    @Override
    protected void okPressed() {
        // Uses the project stored by setSelectedProject; this field is assigned nowhere else.
        RptFolder root = RptProjectRegistry.getInstance()
                .getRptProject(selectedProject).getDataSourceManager();

        for (int i = 0; i < projects.size(); i++) {
            DataSource _ds = (DataSource) projects.get(i);
            // The properties are copied into a new HashMap so the copy does not share its map with
            // the original source.
            Map prope = new HashMap();
            prope.putAll(_ds.getProperties());

            DataSource ds = new DataSource(
                    _ds.getType(),
                    _ds.getName(),
                    prope);

            // For example, copying a source named db into a folder that already holds db opens an
            // input dialog prefilled with db. If the user enters db2 and the validator accepts it,
            // the copy is saved under db2. Cancelling skips only that source, and the loop moves
            // on to the next one.
            if (null != root.getDataSource(ds.getName())) {
                // name already taken: let the user choose another one
                InputDialog dialog = new InputDialog(
                        getShell(),
                        strings[3],
                        strings[2]
                                + ds.getName()
                                + strings[1],
                        ds.getName(),
                        new NameInputValidator(this, root));

                if (dialog.open() == Dialog.OK) {
                    ds.setName(dialog.getValue());
                    // addChild runs only when saveReport returns true, so a source that fails to
                    // save is never listed in the folder.
                    if (root.getHolder().saveReport(ds)) {
                        root.addChild(ds);
                    }
                }
            }
            else {
                if (root.getHolder().saveReport(ds)) {
                    root.addChild(ds);
                }
            }
        }

        // The dialog closes after every source has been handled, including any that were skipped
        // or failed to save.
        super.okPressed();
    }

    /**
     * Static and package-visible so listener classes can set the private field; it returns the
     * same project it was given.
     */
    static IProject setSelectedProject(ProjectSelectDialog dialog, IProject project) {
        dialog.selectedProject = project;
        return project;
    }

    private static final String[] strings;
    static {
        int NUMBER = 5;
        String[] x = { "", "", "", "", "" };
        // Each character of every entry is XOR-ed with one of five keys chosen by its index modulo
        // 5, then interned.
        for (int n = 0; n < x.length; n++) {
            char y[] = (x[n]).toCharArray();
            for (int i = 0, l = y.length; i < l; i++){
                switch(i%NUMBER) {
                case 0: y[i] = (char) (y[i] ^ 0x5e);break;
                case 1: y[i] = (char) (y[i] ^ 0x08);break;
                case 2: y[i] = (char) (y[i] ^ 0x43);break;
                case 3: y[i] = (char) (y[i] ^ 0x21);break;
                default: y[i] = (char) (y[i] ^ 0x61);break;
                }
            }
            x[n] = new String(y).intern();
        }
        strings = x;
    }
}
