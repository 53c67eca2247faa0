/*
 * Adapts a DocketPage to IContributedContentsView, reporting that page's report editor as the
 * contributing part.
 */
package bios.report.designer.views.docket;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;

class ContributedPartProvider implements IContributedContentsView {
	final DocketPage page;

	ContributedPartProvider(DocketPage page) {
		super();
		this.page = page;
	}

	public IWorkbenchPart getContributingPart() {
		return DocketPage.getReportEditor(page);
	}
}
