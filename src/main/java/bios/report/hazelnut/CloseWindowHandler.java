/*
 * Closes the owning find and replace window when the widget this listener is attached to is
 * selected.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// close the window
class CloseWindowHandler extends SelectionAdapter {

    final FindReplaceWindow owner;

    
    CloseWindowHandler(FindReplaceWindow owner0) {
        super();
        this.owner = owner0;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.close();
    }

}
