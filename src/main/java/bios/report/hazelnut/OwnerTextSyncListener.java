package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener which copies the link combo's text into the editor's default value.
 * 
 */
@SuppressWarnings("synthetic-access")
class OwnerTextSyncListener implements ModifyListener {

	final TextEditor owner;

	OwnerTextSyncListener(TextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		TextEditor.setDefaultOf(owner, TextEditor.linkComboOf(owner).getText());
	}

}
