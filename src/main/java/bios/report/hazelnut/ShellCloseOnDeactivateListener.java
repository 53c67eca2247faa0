package bios.report.hazelnut;

import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;

/**
 * Listener that updates the drop-down when the shell is deactivated and no
 * show is pending.
 */
class ShellCloseOnDeactivateListener implements ShellListener {

	/** Reference to the enclosing property editor */
	final PopupTextEditor owner;

	/**
	 * Constructor
	 *
	 * @param editor The enclosing <code>PopupTextEditor</code>
	 */
	ShellCloseOnDeactivateListener(PopupTextEditor editor) {
		owner = editor;
	}

	/*
	 * @see ShellListener#shellActivated(ShellEvent)
	 */
	public void shellActivated(ShellEvent shellevent) {
		// Do Nothing
	}

	/*
	 * @see ShellListener#shellClosed(ShellEvent)
	 */
	public void shellClosed(ShellEvent shellevent) {
		// Do Nothing
	}

	/*
	 * @see ShellListener#shellDeactivated(ShellEvent)
	 */
	public void shellDeactivated(ShellEvent shellevent) {
		if (!PopupTextEditor.isPendingShow(owner))
			PopupTextEditor.refreshDropDownSyncFor(owner);
	}

	/*
	 * @see ShellListener#shellDeiconified(ShellEvent)
	 */
	public void shellDeiconified(ShellEvent shellevent) {
		// Do Nothing
	}

	/*
	 * @see ShellListener#shellIconified(ShellEvent)
	 */
	public void shellIconified(ShellEvent shellevent) {
		// Do Nothing
	}
}
