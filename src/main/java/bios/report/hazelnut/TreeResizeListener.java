package bios.report.hazelnut;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/** Fills the children of an expanded item of the XML structure view in place of its empty item. */
class TreeResizeListener implements Listener {

	final TreeContentView view;

	TreeResizeListener(TreeContentView view) {
		this.view = view;
	}

	public void handleEvent(Event event) {
		TreeItem item = (TreeItem) event.item;
		if (item == null || !(item.getData() instanceof TreeNode))
			return;
		TreeNode node = (TreeNode) item.getData();
		TreeItem[] children = item.getItems();
		if (node.isPrepared() || children.length != 1 || children[0].getData() != null)
			return;
		children[0].dispose();
		node.prepare();
		TreeStyler.fill(item, node.getNode().getChildren(), TreeContentView.getSearchText(view),
				TreeContentView.isExpandAll(view));
	}
}
