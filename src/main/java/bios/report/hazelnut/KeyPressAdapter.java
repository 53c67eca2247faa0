/*
 * Passes key presses to the TextCellEditor4's handleKeyEvent and prints the stack trace of any
 * exception, so the exception does not propagate out of the listener.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyPressAdapter extends KeyAdapter {
	
	final TextCellEditor4 editor;
	KeyPressAdapter(TextCellEditor4 d) {
		super();
		this.editor = d;
	}
	
	public void keyPressed(KeyEvent e) {
		try {
			editor.handleKeyEvent(e);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
