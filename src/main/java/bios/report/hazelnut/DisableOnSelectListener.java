package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisableOnSelectListener extends SelectionAdapter {
	final DataSetOwner owner;

	DisableOnSelectListener(DataSetOwner datasetowner) {
	    super();
	    this.owner = datasetowner;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    DataSetOwner.getListGroup(this.owner).setEnabled(false);
	    DataSetOwner.getDataSetViewer(this.owner).getTable().setEnabled(false);
	    DataSetOwner.refreshButtons(this.owner);
	}
}
