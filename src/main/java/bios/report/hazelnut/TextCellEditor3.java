/*
 * Edits a table cell inline with an SWT Text widget. createControl builds the Text and attaches
 * the key and traverse listeners created with this editor. activate fills the Text with the cell's
 * current value, selects it and focuses it. finish writes the text back on commit, detaches the
 * listeners, runs the base finish and then disposes the widget.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextCellEditor3 extends InlineCellEditor {

	protected Text textControl;
	private KeyAdapter keyListener = new EditorKeyAdapter2(this);
	private TraverseListener traverseListener = new TraverseForwarder2(this);
	
	@Override
	public void activate( ScrollCanvas canvas, int row, int column, Rectangle bounds) {
		super.activate(canvas, row, column, bounds);
		// textControl is used right after the base activate, so it must exist by this point.
		textControl.setText(getEditorText());
		textControl.selectAll();
		textControl.setVisible(true);
		textControl.setFocus();
	}

	protected String getEditorText() {
		// Arguments go column first, matching the setValueAt call in finish.
		return content.getValueAt(column, row).toString();
	}
	
	@Override
	public void finish( boolean commit) {
		if (textControl != null) {
			if (commit) {
				content.setValueAt(column, row, textControl.getText());
			}
			textControl.removeKeyListener(keyListener);
			textControl.removeTraverseListener(traverseListener);
		}
		
		super.finish(commit);
		// The widget is disposed and the field cleared after the base finish, so a second finish
		// skips the commit, the listener removal and the disposal.
		if (textControl != null) {
			textControl.dispose();
			textControl = null;
		}		
	}

	@Override
	protected Control createControl() {
		textControl = new Text(table, SWT.NONE);
		textControl.addKeyListener(keyListener);
		textControl.addTraverseListener(traverseListener);
		return textControl;
	}

	@Override
	public void setValue( Object value) {
		textControl.setText(value.toString());
		// Places the caret after the last character instead of selecting all the text, as activate
		// does.
		textControl.setSelection(value.toString().length());
	}

	/**
	 * Static entry points that pass an event to the given editor's key or traverse handler.
	 */
	static void forwardKeyEvent( TextCellEditor3 editor, KeyEvent event) {
		editor.handleKeyEvent(event);
	}

	static void forwardTraverseEvent( TextCellEditor3 editor, TraverseEvent event) {
		editor.handleTraverse(event);
	}
}
