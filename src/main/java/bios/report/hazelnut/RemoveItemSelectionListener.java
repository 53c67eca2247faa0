/*
 * Removes the selected entry from the list inside the ImportWizardModel's project list when the
 * button is pressed.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing dialog */
	final ImportWizardModel owner;

	/**
	 * Constructor
	 *
	 * @param dialog
	 *            The enclosing <code>ImportWizardModel</code>
	 */
	RemoveItemSelectionListener(ImportWizardModel dialog) {
		super();
		owner = dialog;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
    public void widgetSelected(SelectionEvent selectionevent) {
		int index = ImportWizardModel.getProjectList(owner).getList().getSelectionIndex();

		// An index below zero means nothing is selected, so nothing is removed then.
		if (index >= 0) {
			ImportWizardModel.getProjectList(owner).getList().remove(index);
		}
    }
}
