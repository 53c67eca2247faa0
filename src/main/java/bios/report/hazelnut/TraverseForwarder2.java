/*
 * Passes every traverse event, unchanged, to TextCellEditor3.forwardTraverseEvent for the editor
 * given at construction, and keeps no state of its own.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TraverseForwarder2 implements TraverseListener {
    final TextCellEditor3 editor;

    TraverseForwarder2(final TextCellEditor3 editor) {
        super();
        this.editor = editor;
    }

    public void keyTraversed(final TraverseEvent traverseEvent) {
        TextCellEditor3.forwardTraverseEvent(this.editor, traverseEvent);
    }
}
