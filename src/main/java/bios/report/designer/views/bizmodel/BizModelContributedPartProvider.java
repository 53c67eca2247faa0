package bios.report.designer.views.bizmodel;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;

/**
 * Names the report editor as the part that contributes the business-model page.
 */
class BizModelContributedPartProvider implements IContributedContentsView {
	final BizModelPage page;

	BizModelContributedPartProvider(BizModelPage page) {
		super();
		this.page = page;
	}

	public IWorkbenchPart getContributingPart() {
		return BizModelPage.getReportEditor(page);
	}
}
