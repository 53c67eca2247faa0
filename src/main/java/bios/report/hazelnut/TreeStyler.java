package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Fills the XML structure view one level at a time (a node with children gets an empty item, replaced when it is
 * expanded) and marks the nodes whose name holds the search text.
 */
class TreeStyler {

	/** puts the nodes under a tree or an item; attributes only when all are shown */
	static void fill(Object parent, Object[] nodes, String search, boolean expandAll) {
		String key = toKey(search);
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			ParamNode node = (ParamNode) nodes[i];
			if (node.getType() == 2 && !expandAll)
				continue;
			TreeItem item = parent instanceof Tree ? new TreeItem((Tree) parent, SWT.NONE)
					: new TreeItem((TreeItem) parent, SWT.NONE);
			item.setData(new TreeNode(node));
			item.setText(node.getName());
			boolean leaf = node.getChildren().length == 0;
			if (node.getDescriptor() != null)
				item.setImage(TreeIcons.getMarkedImage());
			else
				item.setImage(leaf ? TreeIcons.getPlainImage() : TreeIcons.getParentImage());
			if (!leaf)
				new TreeItem(item, SWT.NONE);
			if (matches(key, toKey(node))) {
				item.setBackground(getHighlightBackground());
				item.setForeground(getHighlightForeground());
				((TreeNode) item.getData()).setMatched(true);
			}
		}
	}

	static String toKey(String text) {
		return text == null ? "" : text.trim().toLowerCase();
	}

	static String toKey(ParamNode node) {
		return node == null ? "" : toKey(node.getName());
	}

	/** whether a node key holds a non-empty search key */
	static boolean matches(String searchKey, String nodeKey) {
		return searchKey.length() > 0 && nodeKey.indexOf(searchKey) >= 0;
	}

	static Color getHighlightBackground() {
		return Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}

	static Color getHighlightForeground() {
		return Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
	}
}
