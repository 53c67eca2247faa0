/*
 * Builds the docket view page for a report editor. The page holds a tree viewer over the report's
 * docket context, a row of four radio buttons that choose a mode, and a read-only combo that only
 * the fourth mode enables. createControl must create widgets in a fixed order: the tree, then the
 * options, then drag support, the action group and viewer setup. The drag listener takes modeCombo
 * and modeFlags, and setupTreeViewer fills its context menu from docketActions. The radio
 * listeners write the chosen mode into modeFlags[0]. Static accessors give those package listeners
 * access to the private fields.
 */
package bios.report.designer.views.docket;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IDocketsCollection;
import bios.report.designer.editors.ReportEditor;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ReportTreeActionGroup;
import bios.report.hazelnut.Expression;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IContributedContentsView;
import org.eclipse.ui.part.Page;

/**
 * Adapted version of the Page class.
 */
public class DocketPage extends Page implements IDoubleClickListener, DocketAdaptable {

    /**
     * This is null until createControl runs; getControl and refresh test it before using the
     * widgets.
     */
    private Composite treeComposite;
    private TreeViewer treeViewer;
    private Composite optionsComposite;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Combo modeCombo;
    /**
     * A one-element array lets the radio listeners and the drag listener share one mutable mode
     * value by reference. It starts at 1, matching button1, which is selected by default.
     */
    private int modeFlags[] = new int[]{1};

    private ReportTreeActionGroup docketActions;
    private final ReportEditor reportEditor;

    /**
     * Drag data is offered only as text.
     */
    protected final static Transfer[] transfers = new Transfer[]{TextTransfer.getInstance()};

    public DocketPage(ReportEditor reportEditor) {
        this.reportEditor = reportEditor;
    }

    /*
     * @see Page#createControl(Composite)
     */
    public void createControl(Composite parent) {
        int counter = DataSetItemLoader.enabled;
        treeComposite = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
        treeComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL));
        GridLayout layout = new GridLayout();
        // Zero margins and spacing keep the tree and the options rows flush with each other.
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        treeComposite.setLayout(layout);
        treeViewer = createTreeViewer(treeComposite);
        // This must run before addDragSupport, because the drag listener receives modeCombo, which
        // is only assigned here.
        createOptions(treeComposite);
        treeViewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK,
                transfers, new DocketDragListener(treeViewer, modeCombo, modeFlags));

        // The action group must exist before setupTreeViewer, which builds the context menu from
        // it. setActionBars also depends on it, so createControl has to run first.
        docketActions = new ReportTreeActionGroup(
                treeViewer, reportEditor);
        setupTreeViewer();
        if (Expression.enabled) {
            counter++;
            DataSetItemLoader.enabled = counter;
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.IPageBookViewPage#setActionBars(org.eclipse.ui.IActionBars)
     */
    public void setActionBars(IActionBars actionBars) {
        super.setActionBars(actionBars);
        docketActions.fillActionBars(actionBars);
    }

    /*
     * @see IPage#dispose()
     */
    public void dispose() {
    }

    /*
     * @see IPage#setFocus()
     */
    public void setFocus() {
    }

    public void doubleClick(org.eclipse.jface.viewers.DoubleClickEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // Only a single selection is acted on; double-clicking with several items selected does
        // nothing.
        if (selection.size() == 1) {
            Object item = selection.getFirstElement();
            // Container nodes toggle between expanded and collapsed. When the loader flag is zero
            // they stop there; otherwise they fall through to the edit action, as every other node
            // does.
            if (item instanceof IDocketsCollection
                    || item instanceof IDockets
                    || item instanceof DataSet
                    ) {
                TreeViewer viewer = (TreeViewer) event.getViewer();
                if (viewer.isExpandable(item)) {
                    viewer.setExpandedState(item, !viewer.getExpandedState(item));
                }
                if (DataSetItemLoader.enabled == 0) {
                    return;
                }
            }
            IAction actionEdit = docketActions.getEditAction();
            // The edit action runs only when it reports itself enabled, so double-clicking an item
            // that cannot be edited has no further effect.
            if (actionEdit.isEnabled()) {
                actionEdit.run();
            }
        }
    }

    protected TreeViewer createTreeViewer(Composite parent) {
        // SWT.MULTI permits multiple selection, which is why doubleClick checks the selection
        // size.
        TreeViewer viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        viewer.getControl().setLayoutData(
                new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL));
        return viewer;
    }

    protected void createOptions(org.eclipse.swt.widgets.Composite parent) {
        int counter = DataSetItemLoader.enabled;
        Label ruler = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        ruler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        optionsComposite = new org.eclipse.swt.widgets.Composite(parent, SWT.NONE);
        optionsComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Four columns place the four radio buttons in a single row.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 1;
        optionsComposite.setLayout(layout);
        button1 = new Button(optionsComposite, SWT.RADIO);
        button1.setText(strings[6]);
        // Preselecting the first button keeps the UI consistent with the initial modeFlags value
        // of 1.
        button1.setSelection(true);
        button1.addSelectionListener(new SelectModeOneListener(this));
        button2 = new Button(optionsComposite, SWT.RADIO);
        button2.setText(strings[5]);
        button2.addSelectionListener(new SelectModeTwoListener(this));
        button3 = new Button(optionsComposite, SWT.RADIO);
        button3.setText(strings[9]);
        button3.addSelectionListener(new SelectModeThreeListener(this));
        button4 = new Button(optionsComposite, SWT.RADIO);
        button4.setText(strings[7]);
        button4.addSelectionListener(new SelectModeFourListener(this));

        Composite domainComposite = new Composite(parent, SWT.NONE);
        layout = new GridLayout(2, false);
        layout.marginHeight = 1;
        domainComposite.setLayout(layout);

        domainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label label = new Label(domainComposite, 0);
        label.setText(strings[2]);
        // READ_ONLY restricts the combo to its listed entries.
        modeCombo = new Combo(domainComposite, SWT.READ_ONLY | SWT.BORDER);
        modeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        modeCombo.add(strings[10]);
        modeCombo.add(strings[1]);
        modeCombo.add(strings[8]);
        modeCombo.add(strings[3]);
        modeCombo.add(strings[4]);
        // Index 4 is the last of the five entries added above. The combo stays disabled until the
        // fourth mode is chosen.
        modeCombo.select(4);
        modeCombo.setEnabled(false);
        ruler = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        ruler.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        if (counter != 0) {
            Expression.enabled = !Expression.enabled;
        }
    }

    private void setupTreeViewer() {
        treeViewer.setContentProvider(new DocketTreeContentProvider(this.reportEditor));
        // The base labels are wrapped with the workbench decorator, so registered decorations are
        // overlaid on the docket images and text.
        treeViewer.setLabelProvider(new DecoratingLabelProvider(
                new DocketLabelProvider(getModel()),
                PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        treeViewer.getLabelProvider().addListener(new DocketLabelListener(treeViewer, getModel()));
        // The docket context from the editor's report is the tree root, and the content provider
        // derives its children.
        treeViewer.setInput(getModel().getDocketContext());
        // Expands the tree two levels deep.
        treeViewer.expandToLevel(2);
        // The menu is filled from the action group before it is created and attached to the tree
        // control.
        MenuManager menuManager = new MenuManager(strings[0]);
        docketActions.fillContextMenu(menuManager);
        Menu menu = menuManager.createContextMenu(treeViewer.getTree());
        treeViewer.addSelectionChangedListener(new DocketSelectionListener(this));
        treeViewer.getTree().setMenu(menu);
        treeViewer.addDoubleClickListener(this);
    }

    public void setDesignerFlag(boolean value) {
        // The page keeps no dirty state of its own and passes the flag straight to the editor.
        reportEditor.setDirty(value);
    }

    private ReportModel getModel() {
        return reportEditor.getReport();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.IPageBookViewPage#getControl()
     */
    public Control getControl() {
        // Each fetch of the control refreshes the tree and action bars first; before createControl
        // it returns null.
        if (treeComposite != null) {
        refresh();
        return treeComposite;
        }

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter.equals(IContributedContentsView.class)) {
            // A new provider is made on each request; every other adapter type is delegated to the
            // platform adapter manager.
            return new ContributedPartProvider(this);
        }
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    public void refresh() {
        // Once the composite is disposed, refresh does nothing, so late calls do not touch
        // disposed widgets.
        if( treeComposite != null && !treeComposite.isDisposed() ){
            treeViewer.refresh();
            docketActions.updateActionBars();
        }
    }

    /**
     * These package-level static accessors let the separate listener classes reach private fields.
     * They return the live objects themselves.
     */
    static Combo getModeCombo(DocketPage docketPage) {
        return docketPage.modeCombo;
    }

    static int[] getModeFlags(DocketPage docketPage) {
        return docketPage.modeFlags;
    }

    static TreeViewer getTreeViewer(DocketPage docketPage) {
        return docketPage.treeViewer;
    }

    static ReportTreeActionGroup getDocketActions(DocketPage docketPage) {
        return docketPage.docketActions;
    }

    static ReportEditor getReportEditor(DocketPage docketPage) {
        return docketPage.reportEditor;
    }

    /**
     * Holds indexes 0 to 10, used for the radio labels, the combo label and entries, and the menu
     * manager. It is filled by the static block below.
     */
    private static final String[] strings;
    // Decodes the XOR-masked string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int line = 0; line < encoded.length; line++) {
            char[] chars = encoded[line].toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                // Uses the same five-position cycle with keys 64, 38, 71, 28 and 60; for example,
                // position 6 has remainder 1 and uses 38.
                chars[idx] = (char) (chars[idx] ^ (idx % 5 == 3
                        ? 28
                        : idx % 5 == 2 ? 71 : idx % 5 == 1 ? 38 : idx % 5 == 0 ? 64 : 60));
            }
            decoded[line] = new String(chars).intern();
        }
        strings = decoded;
    }
}
