/*
 * Forwards focus changes to the editor's content manager, activating it when focus arrives and
 * deactivating it when focus leaves.
 */
package bios.report.designer.editors;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class EditorFocusListener implements FocusListener {
    final ReportEditor editor;

    EditorFocusListener(ReportEditor editor) {
        this.editor = editor;
    }

    public void focusGained(FocusEvent e) {
        ReportEditor.getContentManagerOf(editor).activate();
    }

    public void focusLost(FocusEvent e) {
        ReportEditor.getContentManagerOf(editor).deactivate();
    }
}
