/*
 * On every change to the separator combo's text, passes the combo's current selection index to
 * FormatDialog.callReplaceSeparator. SWT reports -1 when the typed text matches no list item.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SelectionIndexListener implements ModifyListener {


    final FormatDialog owner;

    /**
     * @param dialog FormatDialog
     */
    SelectionIndexListener(FormatDialog dialog) {
        this.owner = dialog;
    }

    /**
     * @param event ModifyEvent
     */
    public void modifyText(ModifyEvent event) {
        FormatDialog.callReplaceSeparator(this.owner, FormatDialog.getSeparatorCombo(this.owner).getSelectionIndex());
    }

}
