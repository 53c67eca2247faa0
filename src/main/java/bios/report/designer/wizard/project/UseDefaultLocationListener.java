/*
 * Reacts to the default-location checkbox by storing its state on the page and enabling the label,
 * location field and Browse button only when a custom location is chosen. Turning the default on
 * saves the current custom text in selectedDirectory and writes the computed default into the
 * field. Turning it off writes the saved directory back into the field.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class UseDefaultLocationListener extends SelectionAdapter {
	final Button checkbox;
	final NewProjectLocationPage page;

	UseDefaultLocationListener(NewProjectLocationPage page, Button checkbox) {
		super();
		this.page = page;
		this.checkbox = checkbox;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
        NewProjectLocationPage.setUseDefault(page, this.checkbox.getSelection());
        NewProjectLocationPage.getBrowseButton(page).setEnabled(!NewProjectLocationPage.isUseDefault(this.page));
        NewProjectLocationPage.getLocationText(this.page).setEnabled(!NewProjectLocationPage.isUseDefault(this.page));
        NewProjectLocationPage.getLocationLabel(this.page).setEnabled(!NewProjectLocationPage.isUseDefault(this.page));
        // The custom text is saved before updateDefaultLocation overwrites it; for example,
        // /data/p is saved, the field shows /ws/Name, and unchecking restores /data/p.
        if (NewProjectLocationPage.isUseDefault(this.page)) {
            NewProjectLocationPage.setSelectedDirectory(this.page, NewProjectLocationPage.getLocationText(this.page).getText());
            this.page.updateDefaultLocation();
            if (!ProjectNamePage.flag) return;
        }
        // Writing the field fires its Modify listener, which revalidates the restored location.
        NewProjectLocationPage.getLocationText(this.page).setText(NewProjectLocationPage.getSelectedDirectory(this.page));
	}
}
