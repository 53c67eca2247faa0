/*
 * Forwards a selection on the Browse button to the location page, which opens a directory chooser
 * and copies the chosen path into its location field.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseLocationListener extends SelectionAdapter {
	final NewProjectLocationPage page;

	BrowseLocationListener(NewProjectLocationPage page) {
		super();
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		this.page.browseLocation();
	}
}
