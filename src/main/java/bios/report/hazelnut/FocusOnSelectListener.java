package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The arrow button of a {@link PopupTextEditor}: opens the drop-down, or closes it when it is open.
 */
class FocusOnSelectListener extends SelectionAdapter {
	final PopupTextEditor owner;

	FocusOnSelectListener(PopupTextEditor owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.forceFocus();
		if (PopupTextEditor.isDropDownShowingFor(owner))
			PopupTextEditor.refreshDropDownSyncFor(owner);
		else
			PopupTextEditor.showDropDownFor(owner);
	}
}
