/*
 * Button handler that moves the selected option one place down in the editor's option list, then
 * refreshes the table.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveDownListener extends SelectionAdapter {
	final OptionListEditor editor;

	MoveDownListener(OptionListEditor optionlisteditor) {
	    super();
	    this.editor = optionlisteditor;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    int i = OptionListEditor.getOptionTable(this.editor).getTable().getSelectionIndex();
	    // Nothing happens with no selection (-1) or when the last row is selected; for example,
	    // index 2 of 5 is removed and reinserted at 3.
	    if (i < OptionListEditor.getOptions(this.editor).size() - 1 && i >= 0) {
	        ListOption listoption = (ListOption) OptionListEditor.getOptions(this.editor).get(i);
	        OptionListEditor.getOptions(this.editor).remove(listoption);
	        OptionListEditor.getOptions(this.editor).add(i + 1, listoption);
	        OptionListEditor.getOptionTable(this.editor).refresh();
	    }
	}
}
