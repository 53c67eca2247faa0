/*
 * Shows, for the active editor, the page that editor supplies as its DocketAdaptable adapter, and
 * a message page when there is none. isImportant limits tracking to editors offering that adapter.
 * doCreatePage initialises the page and builds it in the page book, or returns null for parts
 * without a page. getBootstrapPart picks the active editor when the view opens.
 */
package bios.report.designer.views.docket;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * View showing the docket page of the active editor.
 */
public class DocketView extends PageBookView {
	public static final String VIEW_ID;
	/**
	 * Instance fields are set after the static block runs, so message receives the decoded default
	 * text.
	 */
	private String message = DocketView.defaultMessage;
	private static final String defaultMessage;

	static {
		defaultMessage = decode("");
		VIEW_ID = decode("");
	}

	/**
	 * Reverses the XOR encoding of the view's texts.
	 */
	private static String decode(String encoded) {
		// Same position-mod-5 XOR scheme, here with keys 10, 125, 75, 90 and 68.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 68;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage(message);
		return page;
	}

	protected PageRec doCreatePage(IWorkbenchPart part) {
		Object adapter = part.getAdapter(DocketAdaptable.class);
		// Adapters that are not page-book pages, including null, give no record, so the default
		// message page stays shown.
		if (adapter instanceof IPageBookViewPage) {
			IPageBookViewPage page = (IPageBookViewPage) adapter;
			initPage(page);
			page.createControl(getPageBook());
			return new PageRec(part, page);
		}
		return null;
	}

	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
		// The page is disposed before its record.
		rec.page.dispose();
		rec.dispose();
	}

	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		if (page != null) {
			return page.getActiveEditor();
		}
		else {
			return null;
		}
	}

	protected boolean isImportant(IWorkbenchPart part) {
		return ((part instanceof IEditorPart) && (part.getAdapter(DocketAdaptable.class) != null));
	}
}
