/*
 * Passes each mouse-move event on the canvas unchanged to the owning ScrollCanvas's
 * handleMouseMove, so the move logic stays in ScrollCanvas.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class CanvasMouseMoveListener implements MouseMoveListener {

    final ScrollCanvas owner;

    CanvasMouseMoveListener(ScrollCanvas owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMove(MouseEvent e) {
        owner.handleMouseMove(e);
    }
}
