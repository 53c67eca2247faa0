package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The options of the {@link ReportTypeDialog}: its action check box applies to the first two options
 * only, so it is enabled while one of them is chosen.
 */
class ToggleEnableListener extends SelectionAdapter {
	final ReportTypeDialog owner;

	ToggleEnableListener(ReportTypeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean applies = ReportTypeDialog.getOptionOne(owner).getSelection()
				|| ReportTypeDialog.getOptionTwo(owner).getSelection();
		ReportTypeDialog.getActionButton(owner).setEnabled(applies);
		if (!applies)
			ReportTypeDialog.getActionButton(owner).setSelection(false);
	}
}
