/*
 * Contract for a viewer shown by a PopupTextEditor: it takes an input, refreshes, is handed the
 * editor through setListener, converts points, paints an item into a rectangle of a GC and reports
 * an index.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public interface ViewerControl {
	public abstract void setInput(Object parameterSet);

	public abstract void refresh();

	public abstract void setListener(PopupTextEditor poptedit);

	public abstract Point convertPoint(int x, int y, boolean popup);

	public abstract void paintItem(GC gc, boolean arg, Rectangle rect);

	public abstract int getIndex();
}
