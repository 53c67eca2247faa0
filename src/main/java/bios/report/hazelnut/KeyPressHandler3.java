package bios.report.hazelnut;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class KeyPressHandler3 extends KeyAdapter {

    final TextEditorCell owner;

    
    KeyPressHandler3(TextEditorCell owner0) {
        super();
        owner = owner0;
    }

    public void keyPressed(KeyEvent e) {
        try {
            TextEditorCell.handleKeyEvent(owner, e);
        } catch (Exception e2) {
            
        }
    }

}
