package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener which copies the link combo's text into the editor's default value.
 * 
 */
@SuppressWarnings("synthetic-access")
class OwnerTextSyncListener implements ModifyListener {

	final ParamLinkDialog owner;

	OwnerTextSyncListener(ParamLinkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		ParamLinkDialog.setDefaultValue(owner, ParamLinkDialog.linkComboOf(owner).getText());
	}

}
