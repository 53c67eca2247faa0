/*
 * Forwards key presses to the owning inline cell editor and discards any exception it throws, so
 * no exception reaches the SWT event loop.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyPressHandler3 extends KeyAdapter {

    final InlineCellEditor owner;

    
    KeyPressHandler3(InlineCellEditor owner0) {
        super();
        owner = owner0;
    }

    public void keyPressed(KeyEvent e) {
        try {
            owner.handleKeyEvent(e);
        } catch (Exception e2) {
            
        }
    }

}
