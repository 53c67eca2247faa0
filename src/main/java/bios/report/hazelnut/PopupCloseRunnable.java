package bios.report.hazelnut;

import org.eclipse.swt.widgets.Control;

/**
 * Run after a mouse click while the drop-down of a {@link PopupTextEditor} shows: closes the drop-down
 * unless the pointer is over it (a click on a swatch is still to be handled).
 */
class PopupCloseRunnable implements Runnable {
	final PopupCloseListener owner;

	PopupCloseRunnable(PopupCloseListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.editor.isDisposed() || !PopupTextEditor.isDropDownShowingFor(owner.editor))
			return;
		Control control = owner.editor.getDisplay().getCursorControl();
		if (control == null || control.getShell() != PopupTextEditor.getDropDownShell(owner.editor))
			PopupTextEditor.refreshDropDownSyncFor(owner.editor);
	}
}
