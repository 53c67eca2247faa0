/*
 * Forwards each selection event from its widget to TreeValueDialog.invokeSelectFirst, using the
 * dialog supplied at construction.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectionHandler extends SelectionAdapter {

	final TreeValueDialog dialog;
	DefaultSelectionHandler(TreeValueDialog d) {
		super();
		this.dialog = d;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		TreeValueDialog.invokeSelectFirst(dialog);
	}
}
