/*
 * Key adapter that hands every key press to TextCellEditor2.forwardKeyEvent together with its
 * editor.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyAdapter extends KeyAdapter {
    final TextCellEditor2 editor2;

    EditorKeyAdapter(TextCellEditor2 TextCellEditor2) {
        super();
        this.editor2 = TextCellEditor2;
    }

    /**
     * 按键处理
     * @param keyEvent 按键
     */
    public void keyPressed(KeyEvent keyEvent) {
        try {
            // Any exception thrown while forwarding is caught and discarded, so none reaches the
            // SWT event loop.
            TextCellEditor2.forwardKeyEvent(editor2, keyEvent);
        } catch (Exception ex) {
        }
    }
}
