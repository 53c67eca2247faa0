/*
 * Turns grid events from both panes into selection-changed events on the owning
 * EditorSelectionProvider. onChange reports the current selection, and onReset reports the whole
 * grid, a row or a column, depending on which coordinates are zero.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.ValueChangeListener;

import org.eclipse.jface.viewers.SelectionChangedEvent;

class GridSelectionBridge implements ValueChangeListener {

    final EditorSelectionProvider owner;

    GridSelectionBridge(EditorSelectionProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(int c, int r, int p) {
        owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getCurrentSelection()));
    }

    @Override
    public void onReset(int c, int r, int p) {
        boolean guard = ReportEditor.guardFlag;
        // Parameters here are named (c, r), the reverse of EditorGridListener.onReset. (0,0)
        // selects the grid, column 0 with a row selects that row, and row 0 with a column selects
        // that column.
        if (c == 0 && r == 0) {
            owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getGridSelection()));
            if (!guard) {
                return;
            }
        }
        if (c == 0 && r != 0) {
            owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getRowSelection(r)));
            if (!guard) {
                return;
            }
        }
        if (r == 0 && c != 0) {
            owner.fireSelectionChanged(new SelectionChangedEvent(owner, owner.getColumnSelection(c)));
        }
    }
}
