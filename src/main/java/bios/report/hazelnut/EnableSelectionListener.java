/*
 * Enables the OptionPanel's upload file name text on selection; this listener never disables it
 * again.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableSelectionListener extends SelectionAdapter
{

    EnableSelectionListener(OptionPanel attachfiledialog)
    {
        super();
        owner = attachfiledialog;
    }

    public void widgetSelected(SelectionEvent selectionevent)
    {
        OptionPanel.getUpFileNameText(owner).setEnabled(true);
    }

    final OptionPanel owner;
}
