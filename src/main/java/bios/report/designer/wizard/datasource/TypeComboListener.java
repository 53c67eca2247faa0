package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * The type combo of the first page: the next page depends on the type.
 */
class TypeComboListener implements ModifyListener {
	final DataSourcePage page;
	TypeComboListener(DataSourcePage page) {
		this.page = page;
	}
	public void modifyText(ModifyEvent e) {
		// also updates the wizard's buttons: the next page follows the type
		page.setPageComplete(page.isPageValid());
	}
}
