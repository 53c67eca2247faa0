/*
 * Forwards every traverse key event from the text control to the cell editor's `handleTraverse`.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EditorTraverseListener implements TraverseListener {
    final TextCellEditor4 editor;

    EditorTraverseListener(TextCellEditor4 editor) {
        this.editor = editor;
    }

    public void keyTraversed(TraverseEvent event) {
        this.editor.handleTraverse(event);
    }
}
