/*
 * Forwards every key pressed in a combo cell editor to ComboCellEditor.forwardKey and ignores any
 * exception it throws.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyPressHandler2 extends KeyAdapter {
    
    final ComboCellEditor owner;
    
    KeyPressHandler2(ComboCellEditor editor) {
        owner = editor;
    }
    
    public void keyPressed(KeyEvent keyevent) {
        try {
            ComboCellEditor.forwardKey(owner, keyevent);
        } catch (Exception exception) {
            // errors while forwarding the key are ignored
        }
        // Cleared even when forwarding fails, so the widget never applies the key itself.
        keyevent.doit = false;
    }
}
