/*
 * When text is modified, this loads the column names for the data set named in an
 * OptionListEditor's data-set combo into its value and view combos, then calls the editor's
 * publish.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilterTextListener implements ModifyListener {
	final OptionListEditor owner;

	FilterTextListener(OptionListEditor owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		String dataSet = OptionListEditor.getDataSetCombo(this.owner).getText();
		String[] colNames = this.owner.getChildValues(dataSet);

		// A null column list leaves both combos as they were, but publish still runs.
		if (colNames != null) {
			OptionListEditor.getValueCombo(this.owner).setItems(colNames);
			OptionListEditor.getViewCombo(this.owner).setItems(colNames);
		}

		this.owner.publish();
	}
}
