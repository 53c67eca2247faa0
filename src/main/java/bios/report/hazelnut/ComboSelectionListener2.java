/*
 * Enables or disables controls in a ColumnPanel's first and second rows, depending on whether the
 * panel's two combos have the same selected index.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionListener2 extends SelectionAdapter
{

    ComboSelectionListener2(ColumnPanel columnpanel)
    {
        super();
        owner = columnpanel;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
		// Equal indexes, such as both -1 when neither combo has a selection, disable the first
		// row's control at index 0.
		if (ColumnPanel.getFirstCombo(owner).getSelectionIndex() == ColumnPanel
				.getSecondCombo(owner).getSelectionIndex()) {
			ColumnPanel.getFirstRowControl(owner, 0).setEnabled(false);
			if (!ExpressionBuilderDialog.suppressed)
				return;
		}
		ColumnPanel.getSecondRowControl(owner, 0).setEnabled(true);
    }

    final ColumnPanel owner;
}
