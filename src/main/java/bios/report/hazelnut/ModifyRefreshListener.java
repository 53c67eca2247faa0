/*
 * On every text modification, asks the owning QueryEditorPanel whether its input is complete and
 * passes that answer straight back to setComplete, so the completion state stays current.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ModifyRefreshListener implements ModifyListener {


    final QueryEditorPanel owner;

    /**
     * @param panel QueryEditorPanel
     */
    ModifyRefreshListener(QueryEditorPanel panel) {
        this.owner = panel;
    }

    /**
     * @param e ModifyEvent
     */
    public void modifyText(ModifyEvent e) {
        this.owner.setComplete(this.owner.isComplete());
    }

}
