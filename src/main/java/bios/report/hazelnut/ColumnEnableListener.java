/*
 * On a selection, compares the selection indices of the owner's two combos and uses the result to
 * set the enabled state of the panel's first button.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ColumnEnableListener extends SelectionAdapter {

    final ColumnPanel owner;

    ColumnEnableListener(ColumnPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Equal indices disable button 0, including the case where neither combo has a selection
        // and both report -1. Unless the suppressed flag is set, the method stops there.
        if (ColumnPanel.getFirstCombo(owner).getSelectionIndex() == ColumnPanel.getSecondCombo(owner).getSelectionIndex()) {
            ColumnPanel.getButton(owner, 0).setEnabled(false);
            if (!ExpressionBuilderDialog.suppressed) return;
        }
        ColumnPanel.getButtonAt(owner, 0).setEnabled(true);
    }
}
