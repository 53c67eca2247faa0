/*
 * Wraps a JFace MessageDialog in a Runnable whose run opens it, keeping the RefreshAction it
 * belongs to.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.MessageDialog;

class DialogOpener implements Runnable {

	final MessageDialog dialog;
	
	final RefreshAction owner;
	
	DialogOpener(RefreshAction owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.open();
	}
		
}
