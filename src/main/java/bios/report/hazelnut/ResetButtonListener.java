package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Resets the series page of the chart dialog to the series of the chart definition. */
class ResetButtonListener extends SelectionAdapter {
	final ChartEditDialog owner;

	ResetButtonListener(ChartEditDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		ChartEditDialog.reloadSeries(owner);
	}
}
