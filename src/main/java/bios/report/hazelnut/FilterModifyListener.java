package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** Filters the table list again when the filter text changes. */
class FilterModifyListener implements ModifyListener {

	final CheckTreePanel owner;

	FilterModifyListener(CheckTreePanel owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent e) {
		CheckTreePanel.getTableViewer(owner).refresh();
	}
}
