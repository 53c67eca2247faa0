package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Shows the page of ChartSettingsPage2 whose item is selected in its tree: general, title font, detail, legend and
 * preview, in the order of the items.
 */
class PageTreeListener extends SelectionAdapter {
    final ChartSettingsPage2 owner;

    PageTreeListener(ChartSettingsPage2 owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        TreeItem item = (TreeItem) event.item;
        Control[] pages = { ChartSettingsPage2.getGeneralPage(owner), owner.detailPanel,
                ChartSettingsPage2.getDetailPage(owner), owner.secondPage, ChartSettingsPage2.getAdvancedPage(owner) };
        int index = item.getParent().indexOf(item);
        if (index >= 0 && index < pages.length) {
            ChartSettingsPage2.getPageStack(owner).topControl = pages[index];
            ChartSettingsPage2.getPageHost(owner).layout();
        }
    }
}
