/*
 * Forwards each key press to its TextCellEditor3 owner through a package-level static hook, and
 * discards any exception the forwarding throws.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyAdapter2 extends KeyAdapter {
	EditorKeyAdapter2(TextCellEditor3 editor) {
		this.owner = editor;
	}

	public void keyPressed(KeyEvent ke) {
		try {
			TextCellEditor3.forwardKeyEvent(this.owner, ke);
		} catch (Exception exception) {
		}
	}

	final TextCellEditor3 owner;
}
