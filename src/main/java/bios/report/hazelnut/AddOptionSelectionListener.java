package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddOptionSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing editor */
	final DataSetOptionsPanel owner;

	/**
	 * Constructor
	 *
	 * @param editor
	 *            The enclosing <code>DataSetOptionsPanel</code>
	 */
    AddOptionSelectionListener(DataSetOptionsPanel editor) {
    	super();
    	owner = editor;
    }

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		ListOption o = new ListOption();
		DataSetOptionsPanel.getOptions(owner).add(o);
		DataSetOptionsPanel.getOptionTable(owner).refresh();
		DataSetOptionsPanel.getOptionTable(owner).getTable().setSelection(DataSetOptionsPanel.getOptions(owner).size() - 1);
		DataSetOptionsPanel.getOptionTable(owner).getTable().forceFocus();
		owner.notifyChanged();
	}
}
