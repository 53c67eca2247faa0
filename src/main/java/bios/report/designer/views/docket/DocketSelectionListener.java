/*
 * On each selection change, hands the page's docket actions an ActionContext for the tree's
 * current selection, then has them update their action bars.
 */
package bios.report.designer.views.docket;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.actions.ActionContext;

class DocketSelectionListener implements ISelectionChangedListener {
	final DocketPage page;

	DocketSelectionListener(DocketPage page) {
		super();
		this.page = page;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Reads the selection from the viewer rather than the event; the cast requires the viewer
		// to give a structured selection.
		IStructuredSelection sel = (IStructuredSelection) DocketPage.getTreeViewer(
				page).getSelection();
		// 设置お作用对象
		DocketPage.getDocketActions(page)
				.setContext(new ActionContext(sel));
		// 通知アクション趣向生变化
		DocketPage.getDocketActions(page).updateActionBars();
	}
}
