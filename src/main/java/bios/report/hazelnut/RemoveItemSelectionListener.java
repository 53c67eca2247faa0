package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing dialog */
	final ProjectImportDialog owner;

	/**
	 * Constructor
	 *
	 * @param dialog
	 *            The enclosing <code>ProjectImportDialog</code>
	 */
	RemoveItemSelectionListener(ProjectImportDialog dialog) {
		super();
		owner = dialog;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
    public void widgetSelected(SelectionEvent selectionevent) {
		int index = ProjectImportDialog.getProjectList(owner).getList().getSelectionIndex();

		if (index >= 0) {
			ProjectImportDialog.getProjectList(owner).getList().remove(index);
		}
    }
}
