package bios.report.hazelnut;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;

/**
 * Clipboard actions of a grid canvas: copy (SelectionAction), cut (PointShapeAction) and paste
 * (PasteAction) of the selected cells' text, rows apart by line breaks and columns by tabs.
 */
public class TableEditorContext {
	public static final String rowSeparator = System.getProperty("line.separator");

	/** the canvas, under the three names its actions use */
	final ScrollCanvas canvas;
	final ScrollCanvas grid;
	final ScrollCanvas control;

	final SelectionAction copyAction;
	final PointShapeAction cutAction;
	final PasteAction pasteAction;

	public TableEditorContext(ScrollCanvas canvas) {
		this.canvas = this.grid = this.control = canvas;
		copyAction = new SelectionAction(this);
		cutAction = new PointShapeAction(this);
		pasteAction = new PasteAction(this);
	}

	/** puts the text of the cells on the clipboard, before a cut clears them */
	void prepareCells(Point[] points) {
		select(points);
	}

	/** puts the text of the cells on the clipboard */
	void select(Point[] points) {
		if (points == null || points.length == 0)
			return;
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = 0, y2 = 0;
		for (Point p : points) {
			x1 = Math.min(x1, p.x);
			y1 = Math.min(y1, p.y);
			x2 = Math.max(x2, p.x);
			y2 = Math.max(y2, p.y);
		}
		StringBuffer text = new StringBuffer();
		for (int y = y1; y <= y2; y++) {
			if (y > y1)
				text.append(rowSeparator);
			for (int x = x1; x <= x2; x++) {
				if (x > x1)
					text.append('\t');
				Object value = canvas.getContent().getCellText(x, y);
				text.append(value == null ? "" : value.toString());
			}
		}
		Clipboard clipboard = new Clipboard(canvas.getDisplay());
		try {
			clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/** brings the actions' enabled states up to the canvas's selection */
	public void updateActions() {
		copyAction.updateEnabled();
		cutAction.refreshEnabled();
		pasteAction.updateEnabled();
	}
}
