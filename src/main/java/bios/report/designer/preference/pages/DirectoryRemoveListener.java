/*
 * Removes the selected entry of the page's second list from both the list viewer and the page's
 * stored second value, keeping the two in step.
 */
package bios.report.designer.preference.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * remove selected str
 */
class DirectoryRemoveListener extends SelectionAdapter {
	
	final DataBaseSettingPreferencePage page;

	DirectoryRemoveListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		int selectedIndex = DataBaseSettingPreferencePage.getSecondListViewer(page).getList().getSelectionIndex();
		// A selection index of -1 means nothing is selected, so the handler then does nothing.
		if (selectedIndex >= 0) {
			// Entries in the stored value end with ';', so the item text plus ';' is cut out by
			// joining the parts before and after its first occurrence.
			String itemValue = DataBaseSettingPreferencePage.getSecondListViewer(page).getList().getItem(selectedIndex)
					+ ";";
			int index = DataBaseSettingPreferencePage.getSecondValue(page).indexOf(itemValue);
			DataBaseSettingPreferencePage.setSecondValue(page,
					DataBaseSettingPreferencePage.getSecondValue(page).substring(0, index)
					+ DataBaseSettingPreferencePage.getSecondValue(page).substring(index + itemValue.length()));
			DataBaseSettingPreferencePage.getSecondListViewer(page).getList().remove(selectedIndex);
		}
	}
}
