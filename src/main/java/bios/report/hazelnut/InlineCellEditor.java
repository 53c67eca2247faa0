/*
 * A ScrollCanvas lays a control from a subclass over one cell while that cell is edited. activate
 * records the canvas, its model and the cell, builds the control, adds focus-loss and mouse-move
 * listeners, sizes the control and registers this editor on the canvas. finish disposes the
 * control, unregisters the editor, redraws the cell and gives focus back to the canvas. The key
 * and traverse handlers end the edit: Escape calls finish(false), while Enter without Ctrl and Tab
 * call finish(true).
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * An editor a ScrollCanvas lays over one cell while it is edited.
 */
public abstract class InlineCellEditor {
	protected BaseGridModel content;
	protected ScrollCanvas table;
	protected Rectangle bounds;
	protected int row;
	protected int column;
	private Control control;

	public void activate(ScrollCanvas table, int column, int row, Rectangle bounds) {
		this.table = table;
		this.content = table.getContent();
		this.bounds = bounds;
		this.row = row;
		this.column = column;
		// createControl may return null. The editor is then still registered on the canvas, but it
		// gets no listeners or bounds and isActive reports false.
		control = createControl();
		if (control != null) {
			control.addFocusListener(new FocusLostListener(this));
			control.addMouseMoveListener(new CursorResetListener(this));
			setBounds(bounds);
		}
		table.setEditor(this);
	}

	public void finish(boolean apply) {
		if (control != null && !control.isDisposed())
			control.dispose();
		// Clearing control makes isActive false, and a second call to finish skips the dispose.
		control = null;
		// table is still null if finish runs before activate. A canvas that is already disposed is
		// left alone.
		if (table != null && !table.isDisposed()) {
			table.setEditor(null);
			table.redrawCell(column, row);
			table.setFocus();
		}
	}

	protected abstract Control createControl();

	public abstract void setValue(Object value);

	public void setBounds(Rectangle rect) {
		if (control != null)
			control.setBounds(rect);
	}

	public int getPreferredWidth() {
		return -1;
	}

	public boolean isActive() {
		return control != null;
	}

	protected void handleKeyEvent(KeyEvent e) {
		if (e.character == SWT.ESC)
			finish(false);
		else if (e.character == SWT.CR && (e.stateMask & SWT.CTRL) == 0)
			finish(true);
	}

	protected void handleTraverse(TraverseEvent e) {
		if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
			// Setting doit to false keeps SWT from moving focus to the next control; the edit is
			// applied instead.
			e.doit = false;
			finish(true);
		}
	}

	static Control getControlOf(InlineCellEditor editor) {
		return editor.control;
	}
}
