/*
 * Forwards every event it receives to ZoomableImageCanvas.releaseResources for the canvas it was
 * created with, whatever the event type.
 */
package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class EditorRefreshListener implements Listener {
    final ZoomableImageCanvas owner;

    EditorRefreshListener(ZoomableImageCanvas zoomableImageCanvas) {
        owner = zoomableImageCanvas;
    }

    @Override
    public void handleEvent(Event event) {
        ZoomableImageCanvas.releaseResources(owner);
    }
}
