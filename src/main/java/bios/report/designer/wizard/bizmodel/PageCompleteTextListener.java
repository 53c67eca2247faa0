package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidates the class-name page when the data source choice changes.
 */
class PageCompleteTextListener implements ModifyListener {
	final ClassNamePage page;

	PageCompleteTextListener(ClassNamePage page) {
		this.page = page;
	}

	public void modifyText(ModifyEvent e) {
		page.setPageComplete(page.validatePage());
	}
}
