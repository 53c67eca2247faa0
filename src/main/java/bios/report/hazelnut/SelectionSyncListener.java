package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SelectionSyncListener
    implements ModifyListener
{
	
	final Settings owner;

	SelectionSyncListener(Settings editor) {
		super();
		owner = editor;
	}
    @Override
    public void modifyText(ModifyEvent e)
    {
        Settings.callPrefixOption(owner, Settings.getSecondSpinner(owner).getSelection());
    }

}
