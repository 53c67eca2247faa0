/*
 * Turns clicks on the top pane's headers into row and column selections. onChange only clears the
 * pane's hover point. onReset reads the modifier bits from p and the hover point kept by the pane,
 * then adds one header, selects a range, or replaces the selection.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.ValueChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

class EditorGridListener implements ValueChangeListener {
    final ReportEditor editor;

    EditorGridListener(ReportEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onChange(int c, int r, int p) {
        ReportEditor.getTopPaneOf(editor).setHoverPoint(null);
    }

    @Override
    public void onReset(int r, int c, int p) {
        boolean guard = ReportEditor.guardFlag;
        // p is treated as an SWT state mask, and SHIFT and CTRL are tested as separate bits, so
        // both can be set at once.
        boolean shiftPressed = (p & SWT.SHIFT) == SWT.SHIFT;
        boolean crtlPressed = (p & SWT.CTRL) == SWT.CTRL;
        Point pt = ReportEditor.getTopPaneOf(editor).getHoverPoint();
        // The hover point counts as being on the row header when its x is 0 and its y is not, and
        // on the column header in the reverse case; a null point matches neither.
        boolean isOnRow = pt == null ? false : pt.x == 0 && pt.y != 0;
        boolean isOnCol = pt == null ? false : pt.x != 0 && pt.y == 0;

        // Clicking the corner cell (0,0) clears the whole selection.
        if (r == 0 && c == 0) {
            ReportEditor.getTopPaneOf(editor).clearSelection();
            if (!guard) {
                return;
            }
        }
        if (r == 0 && c != 0) {
            if (isOnRow && crtlPressed) {
                ReportEditor.getTopPaneOf(editor).setColumnSelected(c, true);
                if (!guard) {
                    return;
                }
            }
            if (isOnRow && shiftPressed) {
                // The hover point's y is the other end of the range, in either order: hover y 5
                // with clicked column 2 selects columns 2 to 5.
                int start = Math.min(pt.y, c);
                int end = Math.max(pt.y, c);
                ReportEditor.getTopPaneOf(editor).selectColumnRange(start, end);
                if (!guard) {
                    return;
                }
            }
            // Reached when no modifier branch returned; only the clicked column is selected.
            ReportEditor.getTopPaneOf(editor).selectColumn(c);
        }
        if (r != 0 && c == 0) {
            if (isOnCol && crtlPressed) {
                ReportEditor.getTopPaneOf(editor).setRowSelected(r, true);
                if (!guard) {
                    return;
                }
            }
            if (isOnCol && shiftPressed) {
                // Here the hover point's x is the other end of the row range, ordered the same way
                // as for columns.
                int start = Math.min(pt.x, r);
                int end = Math.max(pt.x, r);
                ReportEditor.getTopPaneOf(editor).selectRowRange(start, end);
                if (!guard) {
                    return;
                }
            }
            ReportEditor.getTopPaneOf(editor).selectRow(r);
        }
    }
}
