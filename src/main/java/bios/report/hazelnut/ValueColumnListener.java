package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValueColumnListener extends SelectionAdapter {

    final ExpressionEditor owner;

    ValueColumnListener(ExpressionEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.updateControls();
        ExpressionEditor.getSelectedItem(owner).setValueCol(ExpressionEditor.getValueColCombo(owner).getText());
    }
}
