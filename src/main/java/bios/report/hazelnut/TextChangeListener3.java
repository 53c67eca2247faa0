/*
 * Keeps the ParamLinkDialog's default value in step with its link text field by copying the
 * field's current text into the owner, through its static accessors, on every change.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener3 implements ModifyListener {
	

	final ParamLinkDialog owner;

	TextChangeListener3(ParamLinkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		ParamLinkDialog.setDefaultValue(owner, ParamLinkDialog.linkTextOf(owner).getText());
	}
}
