/*
 * On every modification of the combo, writes the variable combo's current text, untrimmed, into
 * the panel's table map as its variable name.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class VariableNameModifyListener implements ModifyListener {

	final TableMapPanel owner;

	VariableNameModifyListener(TableMapPanel owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent event) {
		TableMapPanel.getTableMap(owner).setVariableName(TableMapPanel.getVariableCombo(owner).getText());
	}

}
