/*
 * Draws two dash-dot-dot lines on the top pane along the right and bottom edges of page 0's
 * printable area. That area is the page size minus its margins, converted from millimetres to
 * pixels and measured from the top-left of cell (1,1).
 */
package bios.report.designer.editors;

import bios.report.core.model.core.IPage;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.UnitConverter2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

class PageBoundsPainter implements PaintListener {

    final ReportEditor editor;

    PageBoundsPainter(ReportEditor editor) {
        this.editor = editor;
    }

    public void paintControl(PaintEvent event) {
        boolean guard = ReportEditor.guardFlag;
        Rectangle r = ReportEditor.getTopPaneOf(editor).getClientArea();
        GC gc = event.gc;

        // Clipping starts one pixel past the offsets reported for row 0 and column 0, so the lines
        // are kept out of that strip.
        int row = ReportEditor.getTopPaneOf(editor).getSheet().getRowOffset(0) + 1;
        int col = ReportEditor.getTopPaneOf(editor).getSheet().getColumnOffset(0) + 1;

        Rectangle origin = ReportEditor.getTopPaneOf(editor).cellBounds(1, 1);

        // Foreground and line style are restored at the end, so later painting with the same GC is
        // not affected.
        Color old = gc.getForeground();
        int lnStyle = gc.getLineStyle();

        gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
        gc.setLineStyle(SWT.LINE_DASHDOTDOT);

        // Draw the boundry
        IPage page = ReportEditor.getReportOf(editor).getPage(0);

        // Margins 7 and 8 are subtracted from the width and 9 and 10 from the height: a 210 mm
        // width with both margins at 20 leaves 170 mm before conversion.
        int x2 = UnitConverter2.mmToPixelsX(page.getWidth() - page.getMargin(7) - page.getMargin(8));
        int y2 = UnitConverter2.mmToPixelsY(page.getHeight() - page.getMargin(9) - page.getMargin(10));

        gc.setClipping(col, row, r.width - col, r.height - row);
        // The first line is the vertical right edge and the second the horizontal bottom edge;
        // both end at the printable area's bottom-right corner.
        gc.drawLine(x2 + origin.x, origin.y, x2 + origin.x, y2 + origin.y);
        gc.drawLine(origin.x, y2 + origin.y, x2 + origin.x, y2 + origin.y);

        gc.setForeground(old);
        gc.setLineStyle(lnStyle);

        if (guard) {
            Expression.enabled = !Expression.enabled;
        }
    }
}
