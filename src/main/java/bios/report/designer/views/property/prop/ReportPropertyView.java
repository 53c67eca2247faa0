/*
 * Shows, for each editor that adapts to PropertyAdaptable, the page that adapter supplies, and
 * forwards the workbench's post-selection events to that page. PageBookView tracks part activation
 * and calls doCreatePage for the parts that isImportant accepts, and any other part gets the
 * default message page. The selection listener is added in createPartControl and removed in
 * dispose, so pages receive selections only while the view exists.
 */
package bios.report.designer.views.property.prop;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * The property view: shows the property page of the active report editor (its
 * {@link PropertyAdaptable} adapter) and hands it the editor's selection.
 */
public class ReportPropertyView extends PageBookView implements ISelectionListener {

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// Post-selection events arrive once a selection has settled, not at each intermediate
		// change made during keyboard navigation.
		getSite().getPage().addPostSelectionListener(this);
	}

	@Override
	public void dispose() {
		getSite().getPage().removePostSelectionListener(this);
		super.dispose();
	}

	@Override
	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage("");
		return page;
	}

	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		Object adapter = part.getAdapter(PropertyAdaptable.class);
		// The adapter must also be an IPageBookViewPage; otherwise returning null makes the view
		// show its default page.
		if (adapter instanceof IPageBookViewPage) {
			IPageBookViewPage page = (IPageBookViewPage) adapter;
			initPage(page);
			page.createControl(getPageBook());
			return new PageRec(part, page);
		}
		return null;
	}

	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
		rec.page.dispose();
		rec.dispose();
	}

	@Override
	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		// At startup the active editor is the first part to get a page; the result is null when
		// the site has no page.
		return page == null ? null : page.getActiveEditor();
	}

	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof IEditorPart && part.getAdapter(PropertyAdaptable.class) != null;
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		super.partActivated(part);
		ISelectionProvider provider = part.getSite().getSelectionProvider();
		// Hands the newly active editor's current selection to its page at once, instead of
		// waiting for the next selection change.
		if (isImportant(part) && provider != null)
			selectionChanged(part, provider.getSelection());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Ignores this view's own selections, parts without a property page and parts whose page
		// has not been created.
		if (part == this || !isImportant(part) || getPageRec(part) == null)
			return;
		IPage page = getPageRec(part).page;
		// Only pages that listen to selections, such as a property sheet page, receive the
		// selection.
		if (page instanceof ISelectionListener)
			((ISelectionListener) page).selectionChanged(part, selection);
	}
}
