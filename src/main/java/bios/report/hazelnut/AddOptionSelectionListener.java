/*
 * Handles the add button of an OptionListEditor. It appends a new ListOption to the editor's
 * options and refreshes the table. It then selects and focuses the new last row and calls publish
 * on the editor.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddOptionSelectionListener extends SelectionAdapter {

	/** Reference to the enclosing editor */
	final OptionListEditor owner;

	/**
	 * Constructor
	 *
	 * @param editor
	 *            The enclosing <code>OptionListEditor</code>
	 */
    AddOptionSelectionListener(OptionListEditor editor) {
    	super();
    	owner = editor;
    }

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		ListOption o = new ListOption();
		OptionListEditor.getOptions(owner).add(o);
		OptionListEditor.getOptionTable(owner).refresh();
		// Refresh must run first so the table has a row for the new option; size() - 1 is then
		// that row's index, e.g. 3 options select row 2.
		OptionListEditor.getOptionTable(owner).getTable().setSelection(OptionListEditor.getOptions(owner).size() - 1);
		OptionListEditor.getOptionTable(owner).getTable().forceFocus();
		owner.publish();
	}
}
