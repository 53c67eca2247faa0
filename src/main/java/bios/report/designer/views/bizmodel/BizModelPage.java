/*
 * Shows one report editor's business model as a tree holding the report's BizModelRef. Below the
 * tree sit rows of radio buttons and a read-only level combo. createControl builds the container,
 * the tree and the option rows, then drag support and the action group. setupViewer then wires the
 * providers, the input, the context menu, and the selection and double-click listeners.
 * actionHelper must exist before setupViewer, setActionBars or refreshView use it. The combo and
 * expandLevels are shared with the drag listener, and static accessors expose fields to the page's
 * helper listener classes.
 */
package bios.report.designer.views.bizmodel;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketLabelListener;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.ModelTreeActionGroup;
import bios.report.hazelnut.ReportModel;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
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
 * bizModel outline
 */
public class BizModelPage extends Page implements IDoubleClickListener, IAdaptable {

	/**
	 * Root of the page; it stays null until createControl runs, which getControl and refreshView
	 * test for.
	 */
	private Composite container;
	private TreeViewer treeViewer;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private Combo levelCombo;

	private Button optionButtonH;
	private Button optionButtonI;
	private Button optionButtonJ;
	/**
	 * Starts as {1, 1} and is handed by reference to the drag listener and to getExpandLevels, so
	 * any in-place write is seen by both.
	 */
	private int[] expandLevels = new int[] { 1, 1 };

	/**
	 * Built in createControl once the tree exists; setActionBars and refreshView dereference it,
	 * so they rely on createControl having run first.
	 */
	private ModelTreeActionGroup actionHelper;

	private final ReportEditor editor;

	/**
	 * Drag sources of this page offer their data only as plain text.
	 */
	protected static final Transfer[] dragTransfers = new Transfer[] { TextTransfer
	        .getInstance() };

	public static boolean suppressFlag = false;

	private static final String[] strings;

	static {
		// Fourteen texts, each passed through decode: index 0 names the context menu, and indices
		// 1 to 13 label the radio buttons, the level label and the combo entries.
		strings = new String[] { decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Reverses the XOR encoding of the page's texts.
	 */
	private static String decode(String encoded) {
		// XORs each character with one of five fixed keys chosen by its position mod 5, so
		// positions 0, 5, 10 use 93 and positions 1, 6, 11 use 28; applying the same keys again
		// restores the input, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 74;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public BizModelPage(ReportEditor editor) {
		this.editor = editor;
	}

	/**
	 * @see IPageBookViewPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {

		boolean $flag = suppressFlag;

		// Zero margins and spacing keep the tree and the option rows flush against each other.
		container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		container.setLayout(layout);

		// The tree is added first, so it takes the top cell and absorbs the extra space through
		// FILL_BOTH.
		this.treeViewer = createTreeViewer(container);

		// Must run before the drag support is added, because levelCombo is handed to the drag
		// listener and would still be null otherwise.
		this.createOptionControls(container);

		// transfer drag support
		treeViewer.addDragSupport(DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK,
		        dragTransfers, new BizModelDragListener(treeViewer, levelCombo,
		                expandLevels));

		this.actionHelper = new ModelTreeActionGroup(treeViewer, editor);

		// Needs actionHelper to fill the context menu, so it comes after the action group is
		// created.
		this.setupViewer();

		if (Expression.enabled) {
			suppressFlag = !$flag;
		}
	}

	/**
	 * @see Page#setActionBars(org.eclipse.ui.IActionBars)
	 */
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		actionHelper.fillActionBars(actionBars);
	}

	/**
	 * @see Page#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see Page#setFocus()
	 */
	public void setFocus() {
	}

	/*
	 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		// An empty selection gives a null first element, which fails the instanceof test, so
		// nothing happens; with more than one item the method returns early; a single BizModel has
		// its expansion toggled.
		IStructuredSelection s = (IStructuredSelection) event.getSelection();
		if (s.size() > 1) {
			return;
		}
		Object type = s.getFirstElement();
		if (type instanceof BizModel) {
			TreeViewer v = (TreeViewer) event.getViewer();
			if (v.isExpandable(type)) {
				v.setExpandedState(type, !v.getExpandedState(type));
			}
		}
	}

	/**
	 * Creates the tree viewer
	 * @param parent the parent control of the viewer
	 * @return the TreeViewer
	 */
	protected TreeViewer createTreeViewer(Composite parent) {
		// MULTI allows several items to be selected, which doubleClick then ignores.
		TreeViewer viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
		        | SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		return viewer;
	}

	/**
	 * Creates the options controls
	 * @param parent the parent control of the options
	 */
	protected void createOptionControls(Composite parent) {

		boolean $flag = suppressFlag;

		{
			final Label optionLabel = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
			optionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			Composite optionComposite = new Composite(parent, SWT.NONE);
			optionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Three columns, so the three option radios share one row; J starts selected.
			GridLayout optionLayout = new GridLayout(3, false);
			optionLayout.marginHeight = 1;
			optionComposite.setLayout(optionLayout);
			{
				optionButtonJ = new Button(optionComposite, SWT.RADIO);
				optionButtonJ.setText(strings[1]);
				optionButtonJ.setSelection(true);
				optionButtonJ.addSelectionListener(new OptionButtonJListener(this));
			}
			{
				this.optionButtonH = new Button(optionComposite, SWT.RADIO);
				optionButtonH.setText(strings[5]);
				optionButtonH.addSelectionListener(new OptionButtonHListener(this));
			}
			{
				this.optionButtonI = new Button(optionComposite, SWT.RADIO);
				optionButtonI.setText(strings[8]);
				optionButtonI.addSelectionListener(new OptionButtonIListener(this));
			}
		}

		Composite expandGroup2 = new Composite(parent, SWT.NONE);
		expandGroup2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Four columns for the four radios; firstButton starts selected.
		GridLayout expandLayout2 = new GridLayout(4, false);
		expandLayout2.marginHeight = 1;
		expandGroup2.setLayout(expandLayout2);
		{
			firstButton = new Button(expandGroup2, SWT.RADIO);
			firstButton.setText(strings[12]);
			firstButton.setSelection(true);
			firstButton.addSelectionListener(new FirstButtonListener(this));
		}
		{
			secondButton = new Button(expandGroup2, SWT.RADIO);
			secondButton.setText(strings[10]);
			secondButton.addSelectionListener(new SecondButtonListener(this));
		}
		{
			thirdButton = new Button(expandGroup2, SWT.RADIO);
			thirdButton.setText(strings[9]);
			thirdButton.addSelectionListener(new ThirdButtonListener(this));
		}
		{
			fourthButton = new Button(expandGroup2, SWT.RADIO);
			fourthButton.setText(strings[11]);
			fourthButton.addSelectionListener(new FourthButtonListener(this));
		}

		{
			Composite levelComposite = new Composite(parent, SWT.NONE);
			GridLayout gridLayout2 = new GridLayout(2, false);
			gridLayout2.marginHeight = 1;
			levelComposite.setLayout(gridLayout2);
			levelComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			Label label = new Label(levelComposite, SWT.NONE);
			label.setText(strings[13]);

			// Read-only, so only the five added entries can be chosen; select(4) picks the last
			// one, and the combo starts disabled.
			levelCombo = new Combo(levelComposite, SWT.BORDER | SWT.READ_ONLY);
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			levelCombo.setLayoutData(gridData);
			levelCombo.add(strings[7]);
			levelCombo.add(strings[6]);
			levelCombo.add(strings[2]);
			levelCombo.add(strings[4]);
			levelCombo.add(strings[3]);
			levelCombo.select(4);
			levelCombo.setEnabled(false);

		}

		final Label optionLabel = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		optionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if ($flag) {
			Expression.enabled = !Expression.enabled;
		}
	}

	/**
	 * The input is a list holding zero or one BizModelRef; an absent reference gives an empty tree
	 * rather than a null input.
	 */
	private void setupViewer() {

		IRptProject rptProject = RptProjectRegistry.getInstance().getRptProject(
		        this.editor);

		ReportModel model = this.getReportModel();

		// content provider
		treeViewer.setContentProvider(new BizModelTreeContentProvider(rptProject));

		// Label Provider
		treeViewer.setLabelProvider(new DecoratingLabelProvider(
		        new BizModelLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager()
		                .getLabelDecorator()));

		// The listener refreshes the tree only while this report model belongs to the active
		// editor.
		treeViewer.getLabelProvider().addListener(
		        new DocketLabelListener(treeViewer, model));

		ArrayList vec = new ArrayList();
		BizModelRef bizRef = model.getBizModelRef();
		try {
			if (bizRef != null) {
				vec.add(bizRef);
			}
		}
		catch (Exception main) {
			throw main;
		}
		treeViewer.setInput(vec);
		try {
			// Any failure while expanding is swallowed, so the context menu and the listeners
			// below are still installed.
			treeViewer.expandToLevel(2);
		}
		catch (Exception e) {
			// do nothing.
		}

		// Build context menu
		MenuManager contextMenu = new MenuManager(strings[0]); //$NON-NLS-1$
		actionHelper.fillContextMenu(contextMenu);
		Menu menu = contextMenu.createContextMenu(treeViewer.getTree());

		// The selection listener is attached after the input is set.
		treeViewer.addSelectionChangedListener(new BizModelSelectionListener(this));
		treeViewer.getTree().setMenu(menu);
		treeViewer.addDoubleClickListener(this);
	}

	/**
	 * Sets the dirty state of the editor
	 * @param dirty The dirty state value to set
	 */
	public void setDirtyState(boolean dirty) {
		editor.setDirty(dirty);
	}

	private ReportModel getReportModel() {
		return this.editor.getReport();
	}

	/**
	 * Every call refreshes the tree and action bars before returning the container; before
	 * createControl it returns null.
	 */
	public Control getControl() {
		if (container != null) {
			this.refreshView();
			return container;
		}
		return null;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class key) {
		// Each request for IContributedContentsView builds a new provider; every other key is
		// delegated to the platform adapter manager.
		if (key.equals(IContributedContentsView.class))
			return new BizModelContributedPartProvider(this);
		return Platform.getAdapterManager().getAdapter(this, key);
	}

	public void refreshView() {
		// 假如容器已经被销毁，则无须进行刷新
		if (this.container == null || this.container.isDisposed()) {
			return;
		}

		// The tree is refreshed before the action bars are updated, so the actions see the current
		// tree state.
		treeViewer.refresh();
		actionHelper.updateActionBars();
	}

	/**
	 * Package-level accessors for the page's helper listener classes.
	 */
	static int[] getExpandLevels(BizModelPage page) {
		return page.expandLevels;
	}

	static Combo getLevelCombo(BizModelPage page) {
		return page.levelCombo;
	}

	static TreeViewer getTreeViewer(BizModelPage page) {
		return page.treeViewer;
	}

	static ModelTreeActionGroup getActionHelper(BizModelPage page) {
		return page.actionHelper;
	}

	static ReportEditor getReportEditor(BizModelPage page) {
		return page.editor;
	}
}
