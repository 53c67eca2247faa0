/*
 * On every text change in the owning FormatDialog, passes the second spinner's current selection
 * to FormatDialog.callPrefixOption.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SelectionSyncListener
    implements ModifyListener
{
	
	final FormatDialog owner;

	SelectionSyncListener(FormatDialog editor) {
		super();
		owner = editor;
	}
    @Override
    public void modifyText(ModifyEvent e)
    {
        FormatDialog.callPrefixOption(owner, FormatDialog.getSecondSpinner(owner).getSelection());
    }

}
