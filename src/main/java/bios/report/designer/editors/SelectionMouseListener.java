/*
 * Only mouseDown acts. When a click in the visible pane hits no cell, it clears that pane's
 * marker, also clears the hover point on the page pane, and fires a page selection, so the page
 * itself becomes the selected object.
 */
package bios.report.designer.editors;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;

class SelectionMouseListener implements MouseListener {
    final EditorSelectionProvider owner;

    SelectionMouseListener(EditorSelectionProvider o) {
        owner = o;
    }

    public void mouseDoubleClick(MouseEvent e) {
    }

    public void mouseDown(MouseEvent e) {
        if (owner.pageView.isVisible()) {
            Point pt = owner.pageView.hitTest(e.x, e.y);
            // A -1 in either coordinate of the hit test counts as a miss.
            if (pt.x == -1 || pt.y == -1) {
                owner.pageView.setHoverPoint(null);
                owner.pageView.clearMarker();
                owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getPageSelection()));
            }
            // With guardFlag false, a visible page pane ends handling here, so the grid pane is
            // examined only when the page pane is hidden.
            if (!ReportEditor.guardFlag) {
                return;
            }
        }
        if (owner.gridView.isVisible()) {
            Point pt = owner.gridView.hitTest(e.x, e.y);
            if (pt.x == -1 || pt.y == -1) {
                owner.gridView.clearMarker();
                // A miss on the grid pane also fires the page selection, which has no elements
                // while the page pane is hidden.
                owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getPageSelection()));
            }
        }
    }

    public void mouseUp(MouseEvent e) {
    }
}
