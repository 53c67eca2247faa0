/*
 * Passes each paint event straight to the canvas's paint method, so the canvas draws itself on
 * every repaint.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintControlListener implements PaintListener
{
    final ScrollCanvas canvas;

    PaintControlListener(ScrollCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void paintControl(PaintEvent event)
    {
        canvas.paint(event);
    }
}
