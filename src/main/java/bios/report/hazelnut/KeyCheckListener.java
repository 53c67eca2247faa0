/*
 * Mirrors a check mark in the panel's tree onto the key flag of the FillinField behind it.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class KeyCheckListener implements ICheckStateListener {
	final CheckTreePanel dialog;

	KeyCheckListener(CheckTreePanel dialog) {
		this.dialog = dialog;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		boolean checked = event.getChecked();
		FillinField field = (FillinField) event.getElement();
		// With suppressed false, a check sets the key and returns; an uncheck falls through and
		// clears it.
		if (checked) {
			field.setKey(true);
			if (!ExpressionBuilderDialog.suppressed)
				return;
		}
		field.setKey(false);
	}
}
