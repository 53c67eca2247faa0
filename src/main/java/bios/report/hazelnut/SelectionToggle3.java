/*
 * Each selection event reads the owner's check button state and hands it, with false, to
 * refreshBatchButton, so the batch button follows the check box.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The "support check" button: the batch button follows it. */
class SelectionToggle3 extends SelectionAdapter {
	final SelectionController owner;

	SelectionToggle3(SelectionController owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		SelectionController.refreshBatchButton(owner, SelectionController.getCheckButton(owner).getSelection(), false);
	}
}
