/*
 * Keeps the owner's drop-down shell at least 60 pixels wide and high, and marks the editor's size
 * as changed after every resize so the owner can pick up the new dimensions.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

class BoundsEnforcer implements ControlListener {

    private static final int MIN_SIZE = 60;

    final PopupTextEditor owner;

    
    BoundsEnforcer(PopupTextEditor owner0) {
        this.owner = owner0;
    }

    public void controlMoved(ControlEvent e) {
        
    }

    public void controlResized(ControlEvent e) {
        // set minimal size
        int width = PopupTextEditor.getDropDownShell(owner).getSize().x;
        int height = PopupTextEditor.getDropDownShell(owner).getSize().y;

        // A 40 by 100 shell becomes 60 by 100; setSize is called only when one dimension is under
        // the minimum, so a shell that is already large enough is left alone.
        if (width < MIN_SIZE || height < MIN_SIZE) {
            if (width < MIN_SIZE) width = MIN_SIZE;
            if (height < MIN_SIZE) height = MIN_SIZE;
            PopupTextEditor.getDropDownShell(owner).setSize(width, height);
        }

        // Set even when no clamping happened, so any resize by the user counts as a size change.
        PopupTextEditor.setSizeDirty(owner, true);
    }

}
