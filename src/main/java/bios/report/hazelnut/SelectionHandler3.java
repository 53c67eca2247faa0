package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Takes the second path the value dialog offers when its button is chosen. */
class SelectionHandler3 extends SelectionAdapter {

	final TreeValueDialog dialog;

	SelectionHandler3(TreeValueDialog d) {
		this.dialog = d;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		TreeValueDialog.invokeSelectSecond(dialog);
	}
}
