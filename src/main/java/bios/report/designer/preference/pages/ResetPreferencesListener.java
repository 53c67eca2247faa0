/*
 * Resets designer preferences to their defaults, then resets the loaded data set items, and only
 * after both does it ask the page to reload its configuration.
 */
package bios.report.designer.preference.pages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import bios.report.designer.preference.DesignerPreferenceDefaults;
import bios.report.designer.views.docket.DataSetItemLoader;

/**
 * Reset button
 */
class ResetPreferencesListener extends SelectionAdapter {
	
	final DataBaseSettingPreferencePage page;

	ResetPreferencesListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		DesignerPreferenceDefaults.restoreDefaults();
		DataSetItemLoader.resetDataSetItems();
		DataBaseSettingPreferencePage.invokeReloadConfig(page);
	}
}
