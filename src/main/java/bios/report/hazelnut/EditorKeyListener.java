package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keys on a {@link PopupTextEditor}: Alt+Down or F4 opens the drop-down, Escape closes it, and a
 * typed character starts editing the text.
 */
class EditorKeyListener extends KeyAdapter {
	final PopupTextEditor owner;

	EditorKeyListener(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if ((e.keyCode == SWT.ARROW_DOWN && (e.stateMask & SWT.ALT) != 0) || e.keyCode == SWT.F4) {
			PopupTextEditor.showDropDownFor(owner);
		} else if (e.character == SWT.ESC) {
			if (PopupTextEditor.isDropDownShowingFor(owner))
				PopupTextEditor.refreshDropDownSyncFor(owner);
		} else if (e.character >= ' ' && e.character != SWT.DEL) {
			PopupTextEditor.startEditingFor(owner);
		}
	}
}
