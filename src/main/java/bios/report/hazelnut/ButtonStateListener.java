/*
 * On selection, disables the owner dialog's fit-cell and stretch buttons, enables its opacity
 * spinner, then calls callNoOp on that dialog, reaching each control through static accessors.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonStateListener extends SelectionAdapter {
	ButtonStateListener(CellImageDialog dialog) {
		super();
		this.owner = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		CellImageDialog.getFitCellButton(owner).setEnabled(false);
		CellImageDialog.getStretchButton(owner).setEnabled(false);
		CellImageDialog.getOpacitySpinner(owner).setEnabled(true);
		CellImageDialog.callNoOp(owner);
	}

	final CellImageDialog owner;
}
