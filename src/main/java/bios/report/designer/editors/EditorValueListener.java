/*
 * Turns row or column resize and move notifications into PropertyChangeCommand2 executions on the
 * editor, with the new size or location passed as a string.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.IndexChangeListener;
import bios.report.hazelnut.PropertyChangeCommand2;

class EditorValueListener implements IndexChangeListener {
    final ReportEditor editor;

    EditorValueListener(ReportEditor editor) {
        this.editor = editor;
    }

    /*
     * Resize the row/column.
     */
    @Override
    public void onResize(int index, int dim) {
        // A resize passes false and a move passes true; the number is sent as its decimal text, so
        // a size of 120 becomes "120".
        new PropertyChangeCommand2(editor, false, index, 2, String.valueOf(dim)).execute();
    }

    /*
     * Move the row/column.
     */
    @Override
    public void onMove(int index, int location) {
        new PropertyChangeCommand2(editor, true, index, 2, String.valueOf(location)).execute();
    }
}
