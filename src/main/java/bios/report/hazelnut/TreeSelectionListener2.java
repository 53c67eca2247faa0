package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Shows the page of ChartTreeSettingsPage whose item is selected in its tree: options, legend and preview, in the
 * order of the items.
 */
class TreeSelectionListener2 extends SelectionAdapter {
    final ChartTreeSettingsPage owner;

    TreeSelectionListener2(ChartTreeSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        TreeItem item = (TreeItem) event.item;
        Control[] pages = { ChartTreeSettingsPage.getOptionsPanel(owner), owner.secondPage,
                ChartTreeSettingsPage.getPreviewHost(owner) };
        int index = item.getParent().indexOf(item);
        if (index >= 0 && index < pages.length) {
            ChartTreeSettingsPage.getStackLayout(owner).topControl = pages[index];
            ChartTreeSettingsPage.getContentHost(owner).layout();
        }
    }
}
