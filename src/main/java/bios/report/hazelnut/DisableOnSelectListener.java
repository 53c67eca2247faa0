/*
 * Selection handler that disables the owner dialog's list group and its data-set table, then has
 * the dialog refresh its buttons so their state follows the disabled controls.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisableOnSelectListener extends SelectionAdapter {
	final ReportTypeDialog2 owner;

	DisableOnSelectListener(ReportTypeDialog2 datasetowner) {
	    super();
	    this.owner = datasetowner;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    ReportTypeDialog2.getListGroup(this.owner).setEnabled(false);
	    ReportTypeDialog2.getDataSetViewer(this.owner).getTable().setEnabled(false);
	    ReportTypeDialog2.refreshButtons(this.owner);
	}
}
