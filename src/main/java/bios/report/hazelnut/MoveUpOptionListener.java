package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveUpOptionListener extends SelectionAdapter {
    final DataSetOptionsPanel panel;

    MoveUpOptionListener(DataSetOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        int selectionIndex = DataSetOptionsPanel.getOptionTable(this.panel).getTable().getSelectionIndex();
        if (selectionIndex > 0 && selectionIndex < DataSetOptionsPanel.getOptions(this.panel).size()) {
            ListOption option = (ListOption)DataSetOptionsPanel.getOptions(this.panel).get(selectionIndex);
            DataSetOptionsPanel.getOptions(this.panel).remove(option);
            DataSetOptionsPanel.getOptions(this.panel).add(selectionIndex - 1, option);
            DataSetOptionsPanel.getOptionTable(this.panel).refresh();
        }

    }
}
