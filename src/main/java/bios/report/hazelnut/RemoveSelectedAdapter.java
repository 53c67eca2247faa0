/*
 * Removes the selected row from the page's series list, refreshes the viewer, then selects the row
 * now at the same place, or the new last row.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Removes the selected series row of the chart settings page.
 */
class RemoveSelectedAdapter extends SelectionAdapter {
    final ChartSettingsPage owner;

    RemoveSelectedAdapter(ChartSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = ChartSettingsPage.getSeriesViewer(owner).getTable().getSelectionIndex();
        // An empty selection gives -1, so nothing is removed.
        if (index < 0 || index >= ChartSettingsPage.getSeriesItems(owner).size()) {
            return;
        }
        ChartSettingsPage.getSeriesItems(owner).remove(index);
        ChartSettingsPage.getSeriesViewer(owner).refresh();
        int size = ChartSettingsPage.getSeriesItems(owner).size();
        if (size > 0) {
            // E.g. removing index 4 of 5 rows leaves 4 rows, so min(4, 3) selects index 3.
            ChartSettingsPage.getSeriesViewer(owner).getTable().setSelection(Math.min(index, size - 1));
        }
    }
}
