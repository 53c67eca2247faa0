/*
 * A modify listener for the value text of a ParamLinkDialog: on each edit it copies the text into
 * the dialog's value and then re-evaluates the OK button.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener5 implements ModifyListener 
{
    final ParamLinkDialog dialog;
    
    public void modifyText(ModifyEvent modifyEvent)
    {
        ParamLinkDialog.setValue(dialog, ParamLinkDialog.valueTextOf(dialog).getText());
        // The button is re-evaluated after the value is stored, so the check sees the text just
        // typed.
        ParamLinkDialog.refreshOkButton(dialog);
    }
    
    TextModifyListener5(ParamLinkDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
