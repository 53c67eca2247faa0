/*
 * On every modification, copies the trimmed text of a ParamControlComposite's value box into its
 * param control's label, so the model follows the box keystroke by keystroke.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class LabelModifyListener implements ModifyListener {

	final ParamControlComposite owner;

	LabelModifyListener(ParamControlComposite owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent arg0) {
		ParamControlComposite.getParamControl(owner).setLabel(ParamControlComposite.getValueText(owner).getText().trim());
	}

}
