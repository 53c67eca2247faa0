/*
 * Removes the selected entry from a BuildFlags entry list, refreshes its table and keeps a row
 * selected at the same position where one remains.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveItemListener2 extends SelectionAdapter {
	final BuildFlags buildFlags;
    RemoveItemListener2(BuildFlags buildFlags) {
		super();
		this.buildFlags = buildFlags;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
        int index = buildFlags.tableViewer.getTable().getSelectionIndex();
        // An index of -1 (no selection) or one past the list is ignored.
        if ((index >= 0) && (index < buildFlags.entries.size())) {
            buildFlags.entries.remove(index);
            buildFlags.tableViewer.refresh();
            // Removing row 2 of 5 selects the new row 2 (the old row 3); removing the last row
            // sets no selection.
            if (buildFlags.entries.size() > index)
                buildFlags.tableViewer.getTable().setSelection(index);
        }
	}
}
