/*
 * When the value-column combo is selected, publishes the owner's state and then sets the selected
 * tree item's value column to the combo's text.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValueColumnListener extends SelectionAdapter {

    final TreeDataEditor owner;

    ValueColumnListener(TreeDataEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.publish();
        TreeDataEditor.getSelectedItem(owner).setValueCol(TreeDataEditor.getValueColCombo(owner).getText());
    }
}
