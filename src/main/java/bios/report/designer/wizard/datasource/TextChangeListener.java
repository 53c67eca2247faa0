/*
 * Rechecks the page's completeness on every edit to a watched text field.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener {
	
	final DataSourcePage page;
	
	TextChangeListener(final DataSourcePage page) {
		this.page = page;
	}
	
    public void modifyText(ModifyEvent e) {
      page.setPageComplete(page.isPageValid());
    }
}
