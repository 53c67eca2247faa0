/*
 * Action that clears the values of the selected cells in the owner's grid. It starts disabled, and
 * refreshEnabled turns it on while the live grid has a selection. run lets the owner prepare the
 * selected cells before clearCells writes each one and repaints.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Point;

public class PointShapeAction extends Action {
    protected PointShapeAction(final TableEditorContext owner) {
        super();
        this.owner = owner;
        this.setId(PointShapeAction.stringTable[1]);
        this.setEnabled(false);
        this.setText(PointShapeAction.stringTable[0]);
    }

    @Override
    public void run() {
        // A missing or disposed grid makes the action a no-op instead of throwing.
        if (this.owner.grid == null || this.owner.grid.isDisposed()) {
            return;
        }
        final Point[] array = this.owner.grid.getSelectedCells();
        // The owner's preparation runs before any value is overwritten.
        this.owner.prepareCells(array);
        this.clearCells(array);
    }

    /**
     * Enabled only while the grid is live and at least one cell is selected; in legacy mode it
     * ends up disabled regardless of the selection.
     */
    public void refreshEnabled() {
        if (this.owner.grid != null && !this.owner.grid.isDisposed()) {
            final Point[] points = this.owner.grid.getSelectedCells();
            this.setEnabled(points != null && points.length > 0);
            if (!EditorState.legacyMode) {
                return;
            }
        }
        this.setEnabled(false);
    }

    /**
     * Example: a selection of 3 cells repaints each cell as it is cleared, while 10 cells are
     * cleared with redraw suspended and repainted once when it is restored.
     */
    protected void clearCells(final Point[] array) {
        final boolean legacy = EditorState.legacyMode;
        final CellContext cells = this.owner.grid.getCellContext();
        if (cells == null) {
            return;
        }
        // small selections are redrawn cell by cell, larger ones with redraw suspended
        final boolean redrawEach = array.length <= 4;
        try {
            if (!redrawEach) {
                this.owner.grid.setRedraw(false);
            }
            for (int i = 0; i < array.length; ++i) {
                cells.setValue(array[i].x, array[i].y, "");
                if (redrawEach) {
                    this.owner.grid.redrawCell(array[i].x, array[i].y);
                }
                // In legacy mode only the first selected cell is cleared.
                if (legacy) {
                    break;
                }
            }
        }
        finally {
            // Runs even if setValue throws, so a large selection never leaves the grid with
            // drawing switched off.
            if (!redrawEach) {
                this.owner.grid.setRedraw(true);
            }
        }
    }

    /**
     * Editor context that supplies the grid and prepareCells; run and refreshEnabled read its grid
     * field on each call.
     */
    final TableEditorContext owner;

    private static final String[] stringTable;

    // XOR-decodes the string table
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 125;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
