/*
 * Moves the selected option one place up in the editor's option list and refreshes the table to
 * show the new order.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveUpOptionListener extends SelectionAdapter {
    final OptionListEditor panel;

    MoveUpOptionListener(OptionListEditor panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        int selectionIndex = OptionListEditor.getOptionTable(this.panel).getTable().getSelectionIndex();
        // No selection (-1) and the first row (0) are ignored. For example, index 2 removes the
        // option and reinserts it at index 1, swapping it with the option above.
        if (selectionIndex > 0 && selectionIndex < OptionListEditor.getOptions(this.panel).size()) {
            ListOption option = (ListOption)OptionListEditor.getOptions(this.panel).get(selectionIndex);
            OptionListEditor.getOptions(this.panel).remove(option);
            OptionListEditor.getOptions(this.panel).add(selectionIndex - 1, option);
            OptionListEditor.getOptionTable(this.panel).refresh();
        }

    }
}
