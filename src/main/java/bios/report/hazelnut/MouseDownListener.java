/*
 * Forwards every mouse press to PopupTextEditor.scheduleRefreshFor with the owning editor; double
 * clicks and releases do nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class MouseDownListener implements MouseListener
{
    final PopupTextEditor owner;

    MouseDownListener(PopupTextEditor owner)
    {
        this.owner = owner;
    }

    public void mouseDoubleClick(MouseEvent event)
    {
    }

    public void mouseDown(MouseEvent event)
    {
        PopupTextEditor.scheduleRefreshFor(owner);
    }

    public void mouseUp(MouseEvent event)
    {
    }
}
