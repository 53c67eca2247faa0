/*
 * When the tree is disposed, walks all items depth-first and disposes each item font other than
 * the tree's own.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.TreeItem;

/** Frees the fonts the search marking gave the items of the XML structure view. */
class TreeDisposeListener implements DisposeListener {

	final TreeContentView view;

	TreeDisposeListener(TreeContentView view) {
		this.view = view;
	}

	public void widgetDisposed(DisposeEvent e) {
		dispose(TreeContentView.getViewer(view).getTree().getItems());
	}

	private void dispose(TreeItem[] items) {
		for (int i = 0; i < items.length; i++) {
			Font font = items[i].getFont();
			// The tree's font is left for the tree; the isDisposed check stops a second dispose
			// when items share one Font.
			if (font != null && font != items[i].getParent().getFont() && !font.isDisposed())
				font.dispose();
			dispose(items[i].getItems());
		}
	}
}
