package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DelegatingSelectionListener extends SelectionAdapter {

    /** Reference to the enclosing dialog */
    final ExportFileDialog owner;

    /**
     * Constructor
     *
     * @param dialog
     *            The enclosing <code>ExportFileDialog</code>
     */
    DelegatingSelectionListener(ExportFileDialog dialog) {
        super();
        owner = dialog;
    }

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		ExportFileDialog.ensureExtension(owner);
	}
}
