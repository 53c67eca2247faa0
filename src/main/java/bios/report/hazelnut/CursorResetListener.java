/*
 * On every mouse move, sets the editor table's cursor to null, which gives the table SWT's default
 * cursor again.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class CursorResetListener implements MouseMoveListener {
    final InlineCellEditor editor;

    CursorResetListener(final InlineCellEditor editor) {
        super();
        this.editor = editor;
    }

    public void mouseMove(final MouseEvent mouseEvent) {
        this.editor.table.setCursor(null);
    }
}
