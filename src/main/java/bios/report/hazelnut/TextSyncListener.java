package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener of the editor input field that syncs the value to the contextual editor control.
 *  
 */
class TextSyncListener implements ModifyListener {

	final PopupTextEditor owner;

	/**
	 * @param owner the editor owning the text field
	 */
	TextSyncListener(PopupTextEditor owner) {
		this.owner = owner;
	}

	/**
	 * Invoked from text input field. Delivers text value to contextual editor's model.
	 * 
	 */
	@Override
	public void modifyText(ModifyEvent arg0) {
		if (!PopupTextEditor.isSettingText(owner)) {
			PopupTextEditor.applyValueFor(
							owner,
					PopupTextEditor.getTextFieldFor(owner).getText(),
					true);
			PopupTextEditor.fireModifyEventFor(owner);
		}
	}
	
}
