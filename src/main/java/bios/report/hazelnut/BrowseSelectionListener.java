package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseSelectionListener extends SelectionAdapter
{

    BrowseSelectionListener(ReportContextMenu nodecontextmenu)
    {
        super();
        owner = nodecontextmenu;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        ReportContextMenu.getHost(owner).setText(ReportContextMenu.getTitle(owner), ReportContextMenu.getTitle(owner).length(), false);
    }

    final ReportContextMenu owner;
}
