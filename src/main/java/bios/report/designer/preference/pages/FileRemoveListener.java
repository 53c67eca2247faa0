/*
 * Removes the selected entry of the page's first list from both its list viewer and the page's
 * stored first value.
 */
package bios.report.designer.preference.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * remove selected str
 */
class FileRemoveListener extends SelectionAdapter {
	
	final DataBaseSettingPreferencePage page;

	FileRemoveListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		int selectedIndex = DataBaseSettingPreferencePage.getFirstListViewer(page).getList().getSelectionIndex();
		// Nothing is selected when the index is -1, and then nothing changes.
		if (selectedIndex >= 0) {
			// Stored entries end with ';', so the item text plus ';' is located and spliced out of
			// the first value before the list row is removed.
			String itemValue = DataBaseSettingPreferencePage.getFirstListViewer(page).getList().getItem(selectedIndex)
					+ ";";
			int index = DataBaseSettingPreferencePage.getFirstValue(page).indexOf(itemValue);
			DataBaseSettingPreferencePage.setFirstValue(page,
					DataBaseSettingPreferencePage.getFirstValue(page).substring(0, index)
					+ DataBaseSettingPreferencePage.getFirstValue(page).substring(index + itemValue.length()));
			DataBaseSettingPreferencePage.getFirstListViewer(page).getList().remove(selectedIndex);
		}
	}
}
