package bios.report.hazelnut;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Follows the shell that holds a {@link PopupTextEditor}: the open drop-down comes back to the front
 * when the shell is activated, and closes when the shell is minimised or closed.
 */
class ShellLifecycleListener extends ShellAdapter {
	final PopupTextEditor window;

	ShellLifecycleListener(PopupTextEditor window) {
		this.window = window;
	}

	@Override
	public void shellActivated(ShellEvent e) {
		window.getDisplay().asyncExec(new ActivateShellTask(this));
	}

	@Override
	public void shellIconified(ShellEvent e) {
		PopupTextEditor.refreshDropDownSyncFor(window);
	}

	@Override
	public void shellClosed(ShellEvent e) {
		PopupTextEditor.refreshDropDownSyncFor(window);
	}
}
