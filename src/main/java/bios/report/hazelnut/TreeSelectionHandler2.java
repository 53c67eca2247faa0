/*
 * Passes a tree selection to a change callback as a preview, sending the first selected item.
 * Selections that arrive while the refresh helper reports a refresh are ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionHandler2 implements SelectionListener {
	final ChangeCallback callback;
	final RefreshUtil refreshUtil;
	TreeSelectionHandler2(RefreshUtil refreshUtil, ChangeCallback changeCallback) {
		this.refreshUtil = refreshUtil;
		callback = changeCallback;
	}
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		if (!RefreshUtil.isRefreshing(refreshUtil)) {
			TreeItem[] sel = RefreshUtil.getTree(refreshUtil).getSelection();
			// sel[0] needs a non-empty selection.
			callback.applyValue(sel[0], true);
		}
	}
	/**
	 * A default selection, such as a double-click or Enter, does nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}
}
