/*
 * Key listener that acts when the key with code 127 (SWT.DEL) is released, removing the
 * ActionPanel's selection; key presses are ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/**
 * 删除键监听
 */
class DeleteKeyListener implements KeyListener {
    final ActionPanel panel;

    DeleteKeyListener(ActionPanel actionpanel) {
        panel = actionpanel;
    }

    public void keyPressed(KeyEvent keyevent) {
    }

    public void keyReleased(KeyEvent keyevent) {
        if (keyevent.keyCode == 127) {
            // Deletion runs before the refresh, so the panel is redrawn without the removed
            // entries.
            ActionPanel.deleteSelection(panel);
            ActionPanel.refreshAfterDelete(panel);
        }
    }
}
