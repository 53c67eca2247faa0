/*
 * On each text change, refreshes the table panel's viewer and, when a column is selected, checks
 * the entry named by that selection, so the chosen item stays checked after the list is refreshed.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TableRefreshListener implements ModifyListener
{
    final FillinTablePanel page;
    TableRefreshListener(FillinTablePanel page)
    {
        this.page = page;
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        FillinTablePanel.getTableViewer(page).refresh();
        if (FillinTablePanel.getSelectedColumn(page) != null)
        {
            // splitName must return at least two parts, because the part at index 1 is the element
            // that gets checked.
            String[] strings = FillinTablePanel.splitName(page, FillinTablePanel.getSelectedColumn(page));
            FillinTablePanel.getTableViewer(page).setChecked(strings[1], true);
        }
    }
}
