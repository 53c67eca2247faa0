/*
 * Finds the tree item under the event's pointer and hands it, with the shared tree editor, to the
 * owner's in-place editing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/** A double click on a tree item starts editing it in place. */
class TreeClickListener implements Listener {
	final TreeDataEditor owner;
	final TreeEditor editor;

	TreeClickListener(TreeDataEditor owner, TreeEditor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	public void handleEvent(Event event) {
		TreeItem item = TreeDataEditor.getTreeViewer(owner).getTree().getItem(new Point(event.x, event.y));
		// A click on empty tree space finds no item and is ignored.
		if (item != null)
			TreeDataEditor.editItem(owner, item, editor);
	}
}
