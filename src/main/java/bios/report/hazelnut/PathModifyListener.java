package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Checks the path of the export dialog each time it is edited.
 */
class PathModifyListener implements ModifyListener {
	final ExportFileDialog owner;

	PathModifyListener(ExportFileDialog owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent e) {
		ExportFileDialog.validatePath(owner);
	}
}
