package bios.report.designer.editors;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/** Activates the content manager while the query-form pane has the focus. */
class EditorFocusListener2 implements FocusListener {
    final ReportEditor editor;

    EditorFocusListener2(ReportEditor editor) {
        this.editor = editor;
    }

    public void focusGained(FocusEvent e) {
        ReportEditor.getContentManagerOf(editor).activate();
    }

    public void focusLost(FocusEvent e) {
        ReportEditor.getContentManagerOf(editor).deactivate();
    }
}
