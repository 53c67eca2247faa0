/*
 * Hands each SWT paint event for a zoomable image canvas to that canvas's static paint routine, so
 * the drawing logic stays in the canvas class.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintForwarder implements PaintListener {
    final ZoomableImageCanvas canvas;

    PaintForwarder(ZoomableImageCanvas canvas) {
	this.canvas = canvas;
    }

    public void paintControl(PaintEvent e) {
	ZoomableImageCanvas.invokePaint(canvas, e);
	return;
    }
}
