/*
 * Handles the apply button of a BuildFlags panel. On selection it calls the panel's static
 * applyParameters and then addParameters, and refreshes the panel's parameter table so the table
 * shows the outcome.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Listens to the "Apply button".
 */
class ApplyButtonListener implements SelectionListener {

	final BuildFlags panel;

	/** Constructor */
	ApplyButtonListener(final BuildFlags panel) {
		super();
		this.panel = panel;
	}

	/**
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(final SelectionEvent e) {
		BuildFlags.applyParameters(panel);
		BuildFlags.addParameters(panel);
		panel.parameterTable.refresh();
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent e) {
		// do nothing
	}
}
