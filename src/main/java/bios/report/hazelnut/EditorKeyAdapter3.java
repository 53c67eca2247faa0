package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Hands the keys typed in the combo of a ComboBoxEditor to the editor (escape cancels, return applies).
 */
class EditorKeyAdapter3 extends KeyAdapter {
	final ComboBoxEditor owner;

	EditorKeyAdapter3(ComboBoxEditor owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		ComboBoxEditor.forwardKeyEvent(owner, e);
	}
}
