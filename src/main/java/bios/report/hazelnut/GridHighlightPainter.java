/*
 * Repaints the header cells that line up with the grid's selected cells. This happens on each
 * paint callback while highlighting is on and the 0x20000 bit is clear in the callback's type.
 * Each pass first repaints the header cells for the selection it stored last time, then those for
 * the current selection, and keeps the current one for the next pass. Drawing goes through the
 * canvas's own paintCell, clipped to the strips below and to the right of the fixed corner.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class GridHighlightPainter extends GridPaintAdapter
{
    /**
     * Selection painted on the previous pass; null before the first pass, which paintHighlights
     * then skips.
     */
    private Point lastPoints[];
    final ScrollCanvas grid;

    GridHighlightPainter(ScrollCanvas canvas)
    {
        super();
        grid = canvas;
    }

    @Override
    public void onPaint(int x, int y, int type)
    {
        if(grid.isHighlightEnabled() && (type & 0x20000) == 0)
        {
            Point points[] = grid.getSelectedCells();
            // One GC serves both repaints and is disposed before returning.
            GC gc = new GC(grid);
            paintHighlights(gc, lastPoints);
            paintHighlights(gc, points);
            gc.dispose();
            lastPoints = points;
        }
    }

    private void paintHighlights(GC gc, Point points[])
    {
        boolean suppressed = ScrollCanvas.suppressed;
        if(points == null)
            return;
        Rectangle clientArea = grid.getClientArea();
        Rectangle clip = gc.getClipping();
        // Size of the fixed corner, summed from its cells plus one pixel each: two fixed columns
        // 50 and 60 wide give dataWidth 112.
        int dataWidth = 0;
        int dataHeight = 0;
        int i = 0;
        do
        {
            if(i >= grid.fixedArea.getColumnCount())
                break;
            dataWidth += grid.getCellBounds(i, 0).width + 1;
            i++;
        } while(!suppressed);
        int i1 = 0;
        do
        {
            if(i1 >= grid.fixedArea.getRowCount())
                break;
            dataHeight += grid.getCellBounds(0, i1).height + 1;
            i1++;
        } while(!suppressed);
        i1 = 0;
        do
        {
            if(i1 >= points.length)
                break;
            int col = points[i1].x;
            int row = points[i1].y;
            int j = 0;
            do
            {
                if(j >= grid.getHeaderArea().getColumnCount())
                    break;
                Point p = grid.getHeaderCell(j, row);
                // Band under the fixed corner down to the client area's bottom, intersected with
                // the original clip so nothing outside it is drawn.
                Rectangle vArea = new Rectangle(1, dataHeight + 1, dataWidth, (clientArea.height - 1) - dataHeight);
                vArea.intersect(clip);
                gc.setClipping(vArea);
                grid.paintCell(gc, p.x, p.y);
                j++;
            } while(!suppressed);
            int row1 = 0;
            do
            {
                if(row1 >= grid.getHeaderArea().getRowCount())
                    break;
                Point p1 = grid.getHeaderCell(col, row1);
                Rectangle hArea = new Rectangle(dataWidth + 1, 1, (clientArea.width - 1) - dataWidth, dataHeight);
                hArea.intersect(clip);
                gc.setClipping(hArea);
                grid.paintCell(gc, p1.x, p1.y);
                row1++;
            } while(!suppressed);
            // Restore the saved clip, since both areas for the next point are built from it.
            gc.setClipping(clip);
            i1++;
        } while(!suppressed);
    }
}
