/*
 * Edits a report model in an Eclipse editor part. init takes the model and optional workspace file
 * from a ReportEditorInput, sets the part name and gives the part its own undo context.
 * createPartControl then stacks two ScrollCanvas panes in one StackLayout. Each pane gets its own
 * listeners, text drop target and context menu, and toggleView switches between them. Saving
 * writes the model's XML either into the workspace file or to a local path picked in a dialog.
 * Selection helpers turn pane points into cells of the report's first grid, and the shared static
 * guardFlag changes the path taken in several of these methods.
 */
package bios.report.designer.editors;

import bios.report.core.model.core.IGrid;
import bios.report.designer.Activator;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.bizmodel.BizModelPage;
import bios.report.designer.views.docket.DocketAdaptable;
import bios.report.designer.views.docket.DocketPage;
import bios.report.designer.views.property.prop.PropertyAdaptable;
import bios.report.designer.views.property.prop.PropertyPageAdapter;
import bios.report.hazelnut.BottomPaneHandler;
import bios.report.hazelnut.GridCell;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.PageImageKt;
import bios.report.hazelnut.ReportEditorInput;
import bios.report.hazelnut.ReportGrid;
import bios.report.hazelnut.ScrollCanvas;
import bios.report.hazelnut.CellGridModel;
import bios.report.hazelnut.UnitConverter2;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

public class ReportEditor extends EditorPart {
	/**
	 * Filled once in the static block, like the other masked strings.
	 */
	public static final String blankLabel;
	public static final String defaultLabel;
	// model
	private ReportModel report;
	/**
	 * Keeps its initial literal when the input carries no workspace file; toggleView appends a
	 * suffix to it for the part name.
	 */
	private String fileName = "";
	// top panel containers
	private StackLayout stackLayout;
	/**
	 * Holds both pane composites; the one shown is stackLayout.topControl, which stays null until
	 * setFocus or refreshSelection first picks the top composite.
	 */
	private Composite stackHost;
	private Composite topComposite;
	private ScrollCanvas topPane;
	private CellGridModel topPaneHandler;

	private EditorSelectionProvider selectionProvider;

	// bottom panel containers
	private Composite bottomComposite;
	private ScrollCanvas bottomPane;
	/**
	 * Created in buildEditorLayout before either composite is set up, because setupTop and
	 * setupBottom are called on it.
	 */
	private NodeException contentManager;

	/**
	 * Reported to the workbench through isDirty and changed only through setDirty, so every change
	 * fires PROP_DIRTY.
	 */
	private boolean dirty;

	private DocketAdaptable docketView = new DocketPage(this);
	private PropertyPageAdapter propertyView = new PropertyPageAdapter();
	private BizModelPage bizmodelView = new BizModelPage(this);
	// Undo/Redo
	private IUndoContext undoContext;
	/**
	 * Length of this editor's undo history at the last successful save, kept so the dirty state
	 * can be judged against it.
	 */
	private int undoMark;
	/**
	 * Mutable static flag shared by every editor instance; when set, it changes the part name,
	 * focus, view toggling, page image loading and both selection queries.
	 */
	public static boolean guardFlag;
	/**
	 * Eleven masked strings read by index, 0 to 10, for preference keys, dialog texts, the charset
	 * name and menu ids.
	 */
	private static final String[] strings;

	static {
		blankLabel = decode("");
		defaultLabel = decode("");
		strings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	// strings are stored XOR-masked with a five-step repeating mask
	private static String decode(String masked) {
		// The mask cycles every five characters, so the character at index 6 (6 % 5 = 1) is XORed
		// with 62; applying decode twice gives back the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 47;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 14;
				break;
			default:
				mask = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings one shared instance.
		return new String(chars).intern();
	}

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {

		// Site and input must be stored first, since getEditorInput below reads the input back; an
		// input of any other type fails the ReportEditorInput cast.
		setSite(site);
		setInput(input);
		report = ((ReportEditorInput) input).getModel();

		IFile file = ((ReportEditorInput) getEditorInput()).getFile();

		// Clears the file's read-only attribute; a failure is printed and init goes on.
		if (file != null && file.isReadOnly()) {
			// remove the read only status
			ResourceAttributes ra = file.getResourceAttributes();
			ra.setReadOnly(false);
			try {
				file.setResourceAttributes(ra);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		if (file != null) {
			fileName = file.getName();
			setPartName(fileName);
			setTitleToolTip(file.getProject().getName() + ""
					+ getPartName());
			// When guardFlag is set, or no file exists, the part name becomes strings[1] in place
			// of the file name.
			if (guardFlag)
				setPartName(strings[1]);
		}else{
			setPartName(strings[1]);
		}
		
		setContentDescription("");
		// Built with the window's part service and not stored in a field.
		new EditorPartTracker(this, getSite().getWorkbenchWindow()
				.getPartService());
		dirty = false;
		
		undoContext = new ObjectUndoContext(this);
		// The undo limit for this context comes from the plugin preference stored under
		// strings[0].
		getOperationHistory().setLimit(undoContext,
				Activator.getDefault().getPreferenceStore()
						.getInt(strings[0]));
		// A fresh editor starts with its mark at an empty undo history.
		undoMark = 0;

	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/**
	 * Lets undo and redo handlers push the dirty state computed from the history.
	 */
	public void undoHistoryChanged(boolean dirty) {
		setDirty(dirty);
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public void doSave(IProgressMonitor monitor) {
		// With no workspace file the save becomes a Save As and returns at once, so the dirty flag
		// and undo mark stay as they were.
		IFile file = ((ReportEditorInput) getEditorInput()).getFile();
		try {
			if (file == null) {
				doSaveAs();
				return;
			}
		} catch (Exception e1) {
			throw e1;
		}
		try {
			monitor.beginTask(strings[9], 1);
			// Serialises the whole model to XML, encodes it with the charset named by strings[6]
			// and replaces the file contents without forcing or keeping history.
			file.setContents(
					new ByteArrayInputStream(report.toXML().getBytes(strings[6])),
					false, false, monitor);
			monitor.done();
		} catch (Exception e) {
			// On failure the monitor is marked cancelled and the method returns before the dirty
			// flag and undo mark are reset.
			e.printStackTrace();
			monitor.done();
			monitor.setCanceled(true);
			return;
		}

		// Clearing dirty before taking the mark makes the current history length the clean point.
		setDirty(false);
		// undo mark
		saveUndoMark();

	}

	public void doSaveAs() {
		FileDialog fileDlg = new FileDialog(getSite().getShell(), SWT.SAVE);
		fileDlg.setText(strings[5]);
		fileDlg.setFilterExtensions(new String[] { strings[7] });
		fileDlg.setFilterNames(new String[] { strings[8] });

		// The dialog suggests the report's name, filtered by the pattern in strings[7].
		fileDlg.setFileName(report.getName());
		String save_file_name_part = fileDlg.open();
		if (save_file_name_part != null) {

			String save_file_name = fileDlg.getFileName();
			try {
				if (save_file_name == null || save_file_name.equals(""))
					return;
			} catch (Exception e) {
				throw e;
			}

			// The target is the dialog's folder plus the chosen file name, written through the
			// local file system and not the workspace; the editor input, dirty flag and undo mark
			// are left unchanged.
			Path path = new Path(fileDlg.getFilterPath());
			IPath save_path = path.append(save_file_name);
			IFileStore save_store = null;
			save_store = EFS.getLocalFileSystem().getStore(save_path);
			OutputStream istr = null;
			try {
				istr = save_store.openOutputStream(EFS.NONE, null);

				// Same XML and charset as doSave; an error is printed and the method returns
				// normally.
				istr.write(report.toXML().getBytes(strings[6]));

				istr.flush();
				istr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void dispose() {
		super.dispose();
	}

	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		// The outer GridLayout has zero margins so the stack fills the whole part.
		buildEditorLayout(composite);
	}

	public void setFocus() {
		if (stackLayout.topControl == null) {
			stackLayout.topControl = topComposite;
			stackHost.layout();
		}
		if (stackLayout.topControl == topComposite){
			topPane.setFocus();
			if(!guardFlag)
				return;
		}
		
		if (stackLayout.topControl == bottomComposite)
			bottomPane.setFocus();
		
	}

	private void buildEditorLayout(Composite composite) {
		stackHost = new Composite(composite, SWT.NONE);
		stackHost.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackLayout = new StackLayout();
		stackHost.setLayout(stackLayout);
		contentManager = new NodeException(this);

		topComposite = new Composite(stackHost, SWT.NONE);
		// One GridLayout instance with zero spacing and margins is given to both the top and the
		// bottom composite.
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		topComposite.setLayout(layout);
		contentManager.setupTop(topComposite);
		createTopPane();

		bottomComposite = new Composite(stackHost, SWT.NONE);
		bottomComposite.setLayout(layout);
		contentManager.setupBottom(bottomComposite);
		createBottomPane();
		// Created after both panes exist and registered on the site, so refreshSelection can fire
		// events through it.
		selectionProvider = new EditorSelectionProvider(this);
		getSite().setSelectionProvider(selectionProvider);

	}

	private void createTopPane() {
		// The style constant is passed as it stands; the bottom pane uses a different one.
		topPane = new ScrollCanvas(topComposite, -1073741054);
		topPaneHandler = new CellGridModel(this);
		topPane.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		topPane.setPaneHandler(topPaneHandler);

		IGrid grid = report.getGrid(0);
		boolean checkPageImage = true;
		// When property 0 of the first grid matches the literal in the check, a background image
		// path is built from the project location and the trimmed property 1; nothing is loaded
		// without a project.
		if ("".equals(grid.getPropValue(0))) {
			String img = report.getGrid(0).getPropValue(1);
			if (img != null && img.trim().length() > 0) {
				IProject project = DesignerUtil.getProjectOf(report);
				if (project != null) {
					IPath path = project.getLocation();
					img = path.toOSString() + "" + img.trim();
					topPane
							.setBackgroundImages(PageImageKt.loadDimmedImages(img));
				}
			}
			// Because the second block also needs the same property check, the page images from
			// property 2 and page 0 load only when that check passes and guardFlag is set.
			checkPageImage = guardFlag;
		}
		if (checkPageImage && "".equals(grid.getPropValue(0))) {
			String path = grid.getPropValue(2);
			topPane.setBackgroundImages(PageImageKt.loadDimmedPageImages(
					path, report.getPage(0)));

		}
		// The pane origin comes from page 0's margins at indexes 7 and 9, converted to pixels.
		topPane.setOriginX(UnitConverter2.mmToPixelsX(report.getPage(0)
				.getMargin(7)));
		topPane.setOriginY(UnitConverter2.mmToPixelsY(report.getPage(0)
				.getMargin(9)));

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		topPane.setLayoutData(data);

		topPane.addPaintListener(new PageBoundsPainter(this));

		topPane.addGridListener(new EditorGridListener(this));
		topPane.addValueListener(new EditorValueListener(this));
		topPane.addCellActionListener(new EditorCellActionListener(this));
		topPane.addFocusListener(new EditorFocusListener(this));

		Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		// Accepts only text drops; the last GridDropTarget argument is false for the top pane and
		// true for the bottom.
		DropTarget target = new DropTarget(topPane, DND.DROP_COPY
				| DND.DROP_MOVE | DND.DROP_LINK);
		target.setTransfer(types);
		target.addDropListener(new GridDropTarget(topPane, report, false));

		MenuManager menuMgr = new EditorContextMenu(this, strings[4]);
		// With remove-all-when-shown, JFace empties the menu before each showing so it is filled
		// afresh every time.
		menuMgr.setRemoveAllWhenShown(true);
		Menu menu = menuMgr.createContextMenu(topPane);

		topPane.setMenu(menu);

	}

	private void createBottomPane() {
		// A horizontal separator sits above the bottom canvas, which takes the remaining space.
		Label dummyLabel = new Label(bottomComposite, SWT.SEPARATOR	| SWT.HORIZONTAL);
		GridData gdm = new GridData(GridData.FILL_HORIZONTAL);
		dummyLabel.setLayoutData(gdm);
		bottomPane = new ScrollCanvas(bottomComposite, -1073741053);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			
		bottomPane.setLayoutData(data);
		bottomPane.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));		
		BottomPaneHandler bottomPaneHandler = new BottomPaneHandler(this);
		bottomPane.setPaneHandler(bottomPaneHandler);

		bottomPane.addGridListener(new GridResizeListener(this));
		bottomPane.addValueListener(new PageSizeListener(this));
		bottomPane.addCellActionListener(new SelectionChangeListener(this));
		bottomPane.addFocusListener(new EditorFocusListener2(this));

		Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		DropTarget target = new DropTarget(bottomPane, DND.DROP_COPY
				| DND.DROP_MOVE | DND.DROP_LINK);
		target.setTransfer(types);
		target.addDropListener(new GridDropTarget(bottomPane, report, true));

		MenuManager menuMgr2 = new BottomEditorContextMenu(this, strings[10]);
		menuMgr2.setRemoveAllWhenShown(true);
		Menu menu2 = menuMgr2.createContextMenu(bottomPane);

		bottomPane.setMenu(menu2);

	}

	public void refreshSelection() {
		// Picks the top composite as a lazy default, as setFocus does.
		if (stackLayout.topControl == null) {
			stackLayout.topControl = topComposite;
			stackHost.layout();
		}
		// The selection carries the report's page only while the top pane is shown; with the
		// bottom pane it is empty.
		Vector<Object> list = new Vector<Object>(1);
		if (stackLayout.topControl == topComposite)
			list.add(report.getPage());
		selectionProvider.fireSelectionChanged(new SelectionChangedEvent(
				selectionProvider, new StructuredSelection(list)));
	}

	public Object getAdapter(Class adapter) {
		// Known view adapters return objects made with the editor; any other class falls back to
		// EditorPart.
		if (adapter.equals(DocketAdaptable.class))	return docketView;
		if (adapter == BizModelPage.class)	return bizmodelView;
		if (adapter == PropertyAdaptable.class)	return propertyView;
		if (adapter == ReportModel.class)	return report;

		return super.getAdapter(adapter);
	}

	public ReportModel getReport() {
		return report;
	}

	public ScrollCanvas getTopPane() {
		return topPane;
	}

	public ScrollCanvas getBottomPane() {
		return bottomPane;
	}

	/** @return the pane on show */
	public ScrollCanvas getControl() {
		// Only an explicit bottom choice returns the bottom pane, so a null top control gives the
		// top pane.
		return stackLayout.topControl == bottomComposite ? bottomPane : topPane;
	}

	public GridCell[] getSelectedCells() {
		boolean flag = guardFlag;
		ReportGrid grid = (ReportGrid) getReport().getGrid(0);

		// Always reads the top pane's points, whichever pane is shown.
		Point[] points = getTopPane().getSelectedPoints();
		if (points.length == 0)
			return new GridCell[0];
		List<GridCell> cells = new ArrayList<GridCell>();
		for (int i = 0; i < points.length; i++) {
			// Index 0 on either axis is a header. For points (0,3), (2,3) and (2,3), the first is
			// skipped and the other two give one cell at row 3, column 2; with guardFlag set the
			// loop stops after the first non-header point.
			if (points[i].x == 0 || points[i].y == 0)
				continue; // a row or column header
			GridCell cell = (GridCell) grid.getCell(points[i].y,
					points[i].x);
			if (!cells.contains(cell))
				cells.add(cell);
			if(flag)
				break;
		}

		return (GridCell[]) cells.toArray(new GridCell[0]);
	}

	/**
	 * Returns point of active pane in the report editor
	 * 
	 * @return the index of the selected cell
	 */
	public Point getSelectedPoint() {
		ScrollCanvas activePane;
		// The top pane is used while visible, unless guardFlag forces the bottom pane.
		if (topPane.isVisible()) {
			activePane = topPane;
			if(guardFlag)
				activePane = bottomPane;
		} else
			activePane = bottomPane;
		if (activePane.getSelectedPoints().length == 0)
			return null;
		if (activePane.getMultiSelection() != null)
			return null; // multi selection
		Point point = activePane.getAnchorPoint();
		// A missing anchor or one in a header row or column yields null, like an empty or multi
		// selection.
		if (point != null && point.x > 0 && point.y > 0)
			return point;
		return null;
	}

	/**
	 * Return the grid cell selected in the report editor
	 * 
	 * @return the selected GridCell
	 */
	public GridCell getSelectedCell() {
		Point point = getSelectedPoint();
		if (point != null)
			return (GridCell) report.getGrid(0).getCell(point.y, point.x);
		return null;
	}

	public NodeException getContentManager() {
		return contentManager;
	}

	/**
	 * @return Returns the undo context for this Part
	 */
	public IUndoContext getUndoContext() {
		return undoContext;
	}

	/**
	 * @return Returns the operation history.
	 */
	public IOperationHistory getOperationHistory() {
		return PlatformUI.getWorkbench().getOperationSupport()
				.getOperationHistory();
	}

	public int getUndoMark() {
		return undoMark;
	}

	/**
	 * 
	 * Save the current state of the Undo history for comparing the dirty status
	 * of the part
	 * 
	 */
	public void saveUndoMark() {
		// Counts the operations in this editor's undo context at this moment; doSave calls it
		// after a successful write.
		undoMark = getOperationHistory().getUndoHistory(getUndoContext()).length;
	}

	public void toggleView() {
		boolean showTop = true;
		// From the top view it switches to the bottom and the name gets strings[2]. showTop then
		// takes guardFlag, so it switches back only when the flag is set; from any other state the
		// top view is shown with strings[3].
		if (stackLayout.topControl == topComposite) {
			stackLayout.topControl = bottomComposite;
			setPartName(fileName + strings[2]);
			showTop = guardFlag;
		}
		if (showTop) {
			stackLayout.topControl = topComposite;
			setPartName(fileName + strings[3]);
		}
		// Re-layout must come before setFocus and refreshSelection so both see the new top
		// control.
		stackHost.layout();
		setFocus();
		refreshSelection();

	}
	
	/**
	 * Package-level access to private fields for helper classes in this package.
	 */
	static ScrollCanvas getTopPaneOf(ReportEditor editor) {
		return editor.topPane;
	}
	static ReportModel getReportOf(ReportEditor editor) {
		return editor.report;
	}
	static NodeException getContentManagerOf(ReportEditor editor) {
		return editor.contentManager;
	}
	static ScrollCanvas getBottomPaneOf(ReportEditor editor) {
		return editor.bottomPane;
	}
}
