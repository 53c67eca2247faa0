/*
 * Marks the TreeDataEditor's selected item as a data source with setDs(true), then has the editor
 * show its active panel.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DsSelectionListener extends SelectionAdapter
{

    DsSelectionListener(TreeDataEditor treedataeditor)
    {
        super();
        owner = treedataeditor;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        TreeDataEditor.getSelectedItem(owner).setDs(true);
        TreeDataEditor.showActivePanel(owner);
    }

    final TreeDataEditor owner;
}
