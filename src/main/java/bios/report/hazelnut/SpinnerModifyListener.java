package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * The first spinner of the {@link FormatDialog}: pads the sequence formats to its number of places,
 * as {@link SelectionSyncListener} does for the second spinner.
 */
class SpinnerModifyListener implements ModifyListener {
	final FormatDialog owner;

	SpinnerModifyListener(FormatDialog owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		FormatDialog.callSequenceOption(owner, FormatDialog.getFirstSpinner(owner).getSelection());
	}
}
