/*
 * Resets a find-and-replace window's search state: the search starts again from index 0, all match
 * flags clear, the find-next button is disabled and the status text is emptied.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetSelectionListener3 extends SelectionAdapter {
	final FindReplaceWindow window;
	ResetSelectionListener3(FindReplaceWindow window) {
		super();
		this.window = window;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
	    window.searchIndex = 0;
	    window.hasMatch = false;
	    window.hasAnyMatch = false;
	    window.findNextButton.setEnabled(false);
	    window.statusLabel.setText("");
	}
}
