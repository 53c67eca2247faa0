/*
 * Detaches the selection provider's grid and mouse listeners from a canvas once that canvas is
 * disposed, so no handlers stay registered on a dead widget.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.ScrollCanvas;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanupListener implements DisposeListener {
    final ScrollCanvas view;
    final EditorSelectionProvider owner;

    DisposeCleanupListener(EditorSelectionProvider o, ScrollCanvas view2) {
        owner = o;
        view = view2;
    }

    public void widgetDisposed(DisposeEvent e) {
        // The owner's fields are read at dispose time, so they must still hold the instances that
        // hookView added.
        view.removeValueChangeListener(owner.gridListener);
        view.removeMouseListener(owner.mouseHandler);
    }
}
