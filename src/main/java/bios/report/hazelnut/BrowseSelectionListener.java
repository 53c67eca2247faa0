/*
 * Inserts the owning ExpressionPanel's title into that panel's host text whenever the widget is
 * selected, passing the title's length and false to insertText.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseSelectionListener extends SelectionAdapter
{

    BrowseSelectionListener(ExpressionPanel nodecontextmenu)
    {
        super();
        owner = nodecontextmenu;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        ExpressionPanel.getHost(owner).insertText(ExpressionPanel.getTitle(owner), ExpressionPanel.getTitle(owner).length(), false);
    }

    final ExpressionPanel owner;
}
