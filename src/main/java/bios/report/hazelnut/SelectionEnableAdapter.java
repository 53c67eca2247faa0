/*
 * When its button is selected, enables the owner image dialog's fit-cell and stretch buttons,
 * disables its opacity spinner, and then calls the dialog's callNoOp hook.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionEnableAdapter extends SelectionAdapter {
	
	final CellImageDialog owner;
	
	SelectionEnableAdapter(CellImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		CellImageDialog.getFitCellButton(owner).setEnabled(true);
		CellImageDialog.getStretchButton(owner).setEnabled(true);
		CellImageDialog.getOpacitySpinner(owner).setEnabled(false);
		CellImageDialog.callNoOp(owner);
	}
}
