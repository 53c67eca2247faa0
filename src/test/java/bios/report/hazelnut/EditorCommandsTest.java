/*
 * Builds a report editor outside the workbench by subclassing it, giving it two scroll-canvas
 * panes in a plain shell and writing the panes and model into its private fields by reflection
 * before each test. Each test selects cells or headers on a pane, runs one command and checks the
 * first grid. Most then undo or redo through the editor's own history and undo context to see the
 * grid restored. The drop test also opens the shell and builds an SWT drop event at a cell's
 * screen position.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import bios.report.TestDisplay;
import bios.report.designer.editors.GridDropTarget;
import bios.report.designer.editors.NodeException;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor's commands on a report built in memory, run through an operation history as the editor runs
 * them: each changes the grid, undo restores it. Needs a display (SWT canvases), not a workbench.
 */
public class EditorCommandsTest {
	private Display display;
	private Shell shell;
	/**
	 * Recreated in setUp, so no command history carries over from one test to the next.
	 */
	private TestEditor editor;

	/** an editor without a workbench: its panes live in a plain shell, its history is its own */
	static class TestEditor extends ReportEditor {
		/**
		 * The report every command edits; the tests expect its first grid to start with three
		 * columns.
		 */
		final ReportModel model = ReportReader.createModel(0, 4, 3);
		/**
		 * Commands record themselves in this history under this context, and the tests undo and
		 * redo through the same pair, so the getters must return exactly these objects.
		 */
		final IOperationHistory history = new DefaultOperationHistory();
		final IUndoContext context = new ObjectUndoContext(this);
		/**
		 * Assigned in setUp; getControl hands out the top pane.
		 */
		ScrollCanvas top, bottom;
		/**
		 * The content manager handed to commands, built on this editor.
		 */
		final NodeException manager = new NodeException(this);

		public ReportModel getReport() { return model; }
		public ScrollCanvas getTopPane() { return top; }
		public ScrollCanvas getBottomPane() { return bottom; }
		public ScrollCanvas getControl() { return top; }
		public IOperationHistory getOperationHistory() { return history; }
		public IUndoContext getUndoContext() { return context; }
		public NodeException getContentManager() { return manager; }
	}

	@Before
	public void setUp() throws Exception {
		display = TestDisplay.get();
		shell = new Shell(display);
		editor = new TestEditor();
		editor.top = new ScrollCanvas(shell, SWT.NONE);
		editor.top.setPaneHandler(new TopPaneHandler(editor));
		editor.bottom = new ScrollCanvas(shell, SWT.NONE);
		editor.bottom.setPaneHandler(new BottomPaneHandler(editor));
		setField("topPane", editor.top);
		setField("bottomPane", editor.bottom);
		setField("report", editor.model);
	}

	/** the editor's own fields, which createPartControl sets in the workbench */
	private void setField(String name, Object value) throws Exception {
		// getDeclaredField searches only ReportEditor itself, so each name must be a field
		// declared there; a renamed field makes setUp fail with NoSuchFieldException.
		java.lang.reflect.Field field = ReportEditor.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(editor, value);
	}

	@After
	public void tearDown() {
		// setUp can fail before the shell exists, leaving it null.
		if (shell != null)
			shell.dispose();
	}

	private ReportGrid grid() {
		// Sheet 0's grid, cast to reach cells by row and then column.
		return (ReportGrid) editor.getReport().getGrid(0);
	}

	@Test
	public void mergeSpansTheSelectedCellsAndUndoSplitsThem() throws Exception {
		// Merging the selected block makes cell (1,1) span two rows and two columns, and (2,2)
		// then resolves to that same cell object.
		editor.top.selectRange(1, 1, 2, 2);
		new MergeCellsCommand(editor).execute();
		GridCell top = (GridCell) grid().getCell(1, 1);
		assertEquals(2, top.getRowSpan());
		assertEquals(2, top.getColSpan());
		assertSame(top, grid().getCell(2, 2));

		// Undo splits the merge: (1,1) is one column wide again and (2,2) is a separate cell on
		// row 2.
		editor.history.undo(editor.context, null, null);
		assertEquals(1, ((GridCell) grid().getCell(1, 1)).getColSpan());
		assertEquals(2, grid().getCell(2, 2).getRowIndex());
	}

	@Test
	public void insertColumnBeforeTheSelectedHeaderAndUndo() throws Exception {
		GridCell old = (GridCell) grid().getCell(1, 2);
		// With column header 2 selected and true passed, the new column goes before it: the cell
		// that was at (1,2) moves to (1,3) and the count goes from 3 to 4.
		editor.top.selectColumn(2);
		new InsertColumnCommand("", editor, true).execute();
		assertEquals(4, grid().getColCount());
		assertSame(old, grid().getCell(1, 3));

		editor.history.undo(editor.context, null, null);
		assertEquals(3, grid().getColCount());
		assertSame(old, grid().getCell(1, 2));
	}

	@Test
	public void typedValueGoesInAndUndoTakesItOut() throws Exception {
		GridCell cell = (GridCell) grid().getCell(2, 2);
		String before = cell.getValue();
		// Execute, undo, redo moves the value between its earlier text and "=A1", so the command
		// must keep the previous value.
		new CellValueCommand(editor, cell, "=A1").execute();
		assertEquals("=A1", cell.getValue());
		editor.history.undo(editor.context, null, null);
		assertEquals(before, cell.getValue());
		editor.history.redo(editor.context, null, null);
		assertEquals("=A1", cell.getValue());
	}

	@Test
	public void pastedCellIsUndoneWithTheTargetsPictureAndBorders() throws Exception {
		GridCell source = (GridCell) grid().getCell(1, 1);
		GridCell target = (GridCell) grid().getCell(2, 2);
		source.setValue("x");
		source.setSelfBorders(new java.util.List[4]);
		Object picture = new Object();
		target.setImage(picture);
		java.util.List[] borders = target.getSelfBorders();
		// apply alone must register the edit, since the undo below reverts it; the target's own
		// image object and border array must come back by identity, not just its value.
		new TableEditCommand(editor, source, target).apply();
		assertEquals("x", target.getValue());
		editor.history.undo(editor.context, null, null);
		assertSame(picture, target.getImage());
		assertSame(borders, target.getSelfBorders());
	}

	@Test
	public void replaceAllIgnoringCaseWithTextThatHoldsTheSearch() throws Exception {
		GridCell cell = (GridCell) grid().getCell(1, 1);
		cell.setValue("Ab ab");
		// Replace-all ignoring case, where the replacement contains the search text: "Ab ab"
		// becomes "xab xab", so matching continues after each inserted replacement rather than
		// inside it.
		new ReplaceTextCommand("", editor, "ab", "xab", false, true, new CellReference[] { cell }).execute();
		assertEquals("xab xab", cell.getValue());
	}

	@Test
	public void removingAQueryFormRowIsUndone() throws Exception {
		int rows = editor.getReport().getParamForm().getQueryGrid().getRowCount();
		// Row 1 of the bottom pane is the query-form row; with true the command removes it,
		// cutting the count by one until undo.
		editor.bottom.selectRow(1);
		new QueryLineCommand("", editor, true).execute();
		assertEquals(rows - 1, editor.getReport().getParamForm().getQueryGrid().getRowCount());
		editor.history.undo(editor.context, null, null);
		assertEquals(rows, editor.getReport().getParamForm().getQueryGrid().getRowCount());
	}

	@Test
	public void clickOnAHeaderSelectsTheHeaderPointThatRowCommandsRead() {
		// A row-header click on row 3 sets both the selected point and the header point to (0, 3),
		// x 0 standing for the header, and selects no cells.
		editor.top.selectRow(3);
		assertEquals(new Point(0, 3), editor.top.getSelectedPoint());
		assertEquals(new Point(0, 3), editor.top.getHeaderPoint());
		assertEquals(0, editor.getSelectedCells().length);
	}

	@Test
	public void fieldDraggedFromTheDocketLandsInTheCellUnderTheDrop() throws Exception {
		// The shell must be open and the canvas sized for cellBounds and toDisplay to give real
		// screen coordinates.
		shell.setSize(600, 400);
		shell.open();
		editor.top.setBounds(0, 0, 600, 400);
		ValueBean bean = new ValueBean();
		bean.setValue("amount");
		bean.setIndex(1);
		bean.setLabel("");
		// The dragged field reaches the drop target through the shared selection, not the event:
		// value "amount", index 1.
		SharedSelection.getInstance().setSecondary(bean);
		Rectangle bounds = editor.top.cellBounds(2, 1);
		Point at = editor.top.toDisplay(bounds.x + 2, bounds.y + 2);
		// DNDEvent has no public constructor, so it is built by reflection and wrapped by the
		// DropTargetEvent constructor that takes it; x and y are display coordinates 2 pixels
		// inside the cell of cellBounds(2, 1), which the assertion reads as getCell(1, 2).
		java.lang.reflect.Constructor<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dnd.setAccessible(true);
		Event e = (Event) dnd.newInstance();
		e.widget = editor.top;
		e.x = at.x;
		e.y = at.y;
		DropTargetEvent event = DropTargetEvent.class.getConstructor(e.getClass()).newInstance(e);
		GridDropTarget target = new GridDropTarget(editor.top, editor.getReport(), false);
		// Both callbacks run in the order SWT sends them before the cell is checked.
		target.dragOver(event);
		target.dropAccept(event);
		assertEquals("amount", grid().getCell(1, 2).getValue());
	}
}
