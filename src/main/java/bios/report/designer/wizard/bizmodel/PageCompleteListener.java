package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidates the class-name page when the class name changes.
 */
class PageCompleteListener implements ModifyListener {
	final ClassNamePage page;

	PageCompleteListener(ClassNamePage page) {
		this.page = page;
	}

	public void modifyText(ModifyEvent e) {
		page.setPageComplete(page.validatePage());
	}
}
