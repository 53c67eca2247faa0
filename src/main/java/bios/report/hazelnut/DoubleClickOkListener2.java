/*
 * Treats a double click as pressing OK on the owning FormatDialog by calling its okPressed
 * directly.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickOkListener2 extends MouseAdapter
{

    DoubleClickOkListener2(FormatDialog formdialog)
    {
        super();
        owner = formdialog;
    }

    public void mouseDoubleClick(MouseEvent mouseevent)
    {
        owner.okPressed();
    }

    final FormatDialog owner;
}
