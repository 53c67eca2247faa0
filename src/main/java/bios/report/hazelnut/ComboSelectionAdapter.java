/*
 * Copies the text of the item picked in the owner dialog's value combo into the dialog's value
 * through its static setter.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionAdapter extends SelectionAdapter {
	
	final ParamLinkDialog owner;
	
	ComboSelectionAdapter(ParamLinkDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		int index = ParamLinkDialog.valueComboOf(owner).getSelectionIndex();
		String text = ParamLinkDialog.valueComboOf(owner).getItem(index);
		ParamLinkDialog.setValue(owner, text);
	}
}
