/*
 * Treats a mouse double-click on the control it is attached to as pressing OK in the owning
 * FormatDialog, by calling okPressed directly.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class OkDoubleClickListener extends MouseAdapter {

    final FormatDialog owner;

    OkDoubleClickListener(FormatDialog owner) {
        this.owner = owner;
    }

    /**
     * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(MouseEvent)
     */
    @Override
    public void mouseDoubleClick(MouseEvent e) {
        owner.okPressed();
    }
}
