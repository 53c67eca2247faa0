/*
 * Keeps one data set checked at a time in the dialog's data-set viewer. Checking one selects it,
 * unchecks the others and makes it the dialog's main query set, while unchecking clears that set.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class DataSetCheckListener implements ICheckStateListener {
	final ReportTypeDialog2 dialog;

	DataSetCheckListener(ReportTypeDialog2 dialog) {
		this.dialog = dialog;
	}

	public void checkStateChanged(CheckStateChangedEvent event) {
		boolean suppressed = ExpressionBuilderDialog.suppressed;
		boolean checked = event.getChecked();
		// Selection follows the clicked element whichever way its check mark changed.
		ReportTypeDialog2.getDataSetViewer(dialog).setSelection(
				new StructuredSelection(event.getElement()));
		if (checked) {
			Object dataSet = event.getElement();
			// Compared by identity, so only the newly checked element keeps its mark.
			for (int i = 0; i < ReportTypeDialog2.getDataSetList(dialog).size(); i++) {
				Object item = ReportTypeDialog2.getDataSetList(dialog).get(i);
				if (item != dataSet) {
					ReportTypeDialog2.getDataSetViewer(dialog).setChecked(item, false);
				}
				if (suppressed)
					break;
			}
			ReportTypeDialog2.setQueryMainSet(dialog, (DataSet) dataSet);
			if (suppressed)
				ReportTypeDialog2.setQueryMainSet(dialog, null);
		}
		else {
			ReportTypeDialog2.setQueryMainSet(dialog, null);
		}
		// Runs on both paths so the OK button reflects whether a main set is now chosen.
		ReportTypeDialog2.updateOkEnabled(dialog);
	}
}
