/*
 * Shows the business-model page of the active report editor in a page-book view. Each part is
 * asked for a BizModelPage adapter. If the adapter is an IPageBookViewPage, it is initialised and
 * its control is created in the view's page book. Parts without one fall back to a default message
 * page.
 */
package bios.report.designer.views.bizmodel;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * View showing the business-model page ({@link BizModelPage}) of the active report editor.
 */
public class BizModelView extends PageBookView {

	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		// The default page shows empty text.
		page.setMessage("");
		return page;
	}

	protected PageRec doCreatePage(IWorkbenchPart part) {
		Object adapter = part.getAdapter(BizModelPage.class);
		if (adapter instanceof IPageBookViewPage) {
			IPageBookViewPage page = (IPageBookViewPage) adapter;
			initPage(page);
			page.createControl(getPageBook());
			return new PageRec(part, page);
		}
		// Returning null leaves this part on the default message page.
		return null;
	}

	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
		rec.page.dispose();
		rec.dispose();
	}

	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		// When the view opens, it starts with the page of the active editor, if any.
		return page == null ? null : page.getActiveEditor();
	}

	protected boolean isImportant(IWorkbenchPart part) {
		// Only editors that adapt to BizModelPage are tracked.
		return part instanceof IEditorPart && part.getAdapter(BizModelPage.class) != null;
	}
}
