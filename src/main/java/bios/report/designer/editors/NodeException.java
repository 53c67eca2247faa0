package bios.report.designer.editors;

import bios.report.designer.views.docket.DocketAdaptable;
import bios.report.designer.views.docket.DocketPage;
import bios.report.designer.views.property.prop.PropertyAdaptable;
import bios.report.designer.views.property.prop.PropertyPageAdapter;
import bios.report.hazelnut.AddParamsAction;
import bios.report.hazelnut.ColorAction;
import bios.report.hazelnut.CopyAction;
import bios.report.hazelnut.CopyCellAction;
import bios.report.hazelnut.ParamGridCommand;
import bios.report.hazelnut.PasteAction2;
import bios.report.hazelnut.ReportPreviewAction;
import bios.report.hazelnut.ReportModeAction;
import bios.report.hazelnut.ReportPreviewAction2;
import bios.report.hazelnut.ToggleViewAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;

/**
 * The content manager of a report editor: the toolbars above its two panes, the query form's controls, and
 * the Edit menu's handlers (undo and redo through the workbench operation history, cut, copy, paste and
 * delete through the editor's actions), set while the editor is active.
 */
public class NodeException {
	/** something the editor's commands refresh after a change */
	public interface View {
		void update();
	}

	/** the last column of the query form, as the column-count combo shows it */
	public class ColumnControl {
		public void setLastColumn(int index) {
			colCount.select(index);
		}
	}

	/** remembers the border style applied last, which the border button applies again */
	public class StyleManager {
		private Object lastStyle;

		public void apply(Object style) {
			lastStyle = style;
		}

		public Object getLastStyle() {
			return lastStyle;
		}
	}

	private static final int MAX_COLUMNS = 10;

	private final ReportEditor editor;
	private Combo colCount;
	private ToggleViewAction notNullMark;
	private final StyleManager styleManager = new StyleManager();
	private final ColumnControl columnControl = new ColumnControl();
	private UndoActionHandler undoAction;
	private RedoActionHandler redoAction;
	private IAction cutAction;
	private IAction copyAction;
	private IAction pasteAction;
	private IAction deleteAction;

	public NodeException(ReportEditor editor) {
		this.editor = editor;
	}

	/** builds the report grid's toolbar into the top composite */
	public void setupTop(Composite parent) {
		ToolBarManager bar = new ToolBarManager(SWT.FLAT);
		bar.add(new ReportPreviewAction2(editor));
		bar.add(new Separator());
		bar.add(new ReportModeAction(editor, true, 1));
		bar.add(new ReportModeAction(editor, false, 1));
		bar.createControl(parent).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	/** builds the query form's toolbar and column-count control into the bottom composite */
	public void setupBottom(Composite parent) {
		Composite row = new Composite(parent, SWT.NONE);
		row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		row.setLayout(layout);
		new Label(row, SWT.NONE).setText(ReportEditor.defaultLabel);
		colCount = new Combo(row, SWT.READ_ONLY);
		for (int i = 1; i <= MAX_COLUMNS; i++)
			colCount.add(String.valueOf(i));
		int cols = editor.getReport().getParamForm().getQueryGrid().getColCount();
		colCount.select(Math.min(cols, MAX_COLUMNS) - 1);
		colCount.addListener(SWT.Selection, e -> new ParamGridCommand(ParamGridCommand.KIND_COL_COUNT, editor,
				Integer.valueOf(colCount.getSelectionIndex() + 1)).execute());
		notNullMark = new ToggleViewAction(editor);
		notNullMark.setChecked(editor.getReport().getParamForm().isNotNullMark());
		ToolBarManager bar = new ToolBarManager(SWT.FLAT);
		bar.add(new AddParamsAction(editor));
		bar.add(new Separator());
		bar.add(new ColorAction(editor, ColorAction.FOREGROUND));
		bar.add(new ColorAction(editor, ColorAction.BACKGROUND));
		bar.add(notNullMark);
		bar.createControl(row);
	}

	/** hands the Edit menu to the editor */
	public void activate() {
		IActionBars bars = editor.getEditorSite().getActionBars();
		if (undoAction == null) {
			undoAction = new UndoActionHandler(editor.getSite(), editor.getUndoContext());
			redoAction = new RedoActionHandler(editor.getSite(), editor.getUndoContext());
			cutAction = new CopyAction(editor);
			copyAction = new CopyCellAction(editor);
			pasteAction = new PasteAction2(editor);
			deleteAction = new ReportPreviewAction(editor);
		}
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		bars.updateActionBars();
	}

	/** takes the Edit menu back */
	public void deactivate() {
		IActionBars bars = editor.getEditorSite().getActionBars();
		bars.clearGlobalActionHandlers();
		bars.updateActionBars();
	}

	public View getDocket() {
		return () -> {
			Object page = editor.getAdapter(DocketAdaptable.class);
			if (page instanceof DocketPage)
				((DocketPage) page).refresh();
		};
	}

	public View getPropertySheet() {
		return () -> {
			Object page = editor.getAdapter(PropertyAdaptable.class);
			if (page instanceof PropertyPageAdapter)
				((PropertyPageAdapter) page).refresh();
		};
	}

	/** the pane on show */
	public View getActivePage() {
		return () -> editor.getControl().refreshView();
	}

	/** the report grid */
	public View getGridControl() {
		return () -> editor.getTopPane().refreshView();
	}

	public Combo getColCountControl() {
		return colCount;
	}

	public ColumnControl getColumnControl() {
		return columnControl;
	}

	public IAction getNotNullMarkAction() {
		return notNullMark;
	}

	public StyleManager getStyleManager() {
		return styleManager;
	}
}
