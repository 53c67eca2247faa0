/*
 * Orders SWT points row first: by y, then by x when y is equal.
 */
package bios.report.hazelnut;

import java.util.Comparator;

import org.eclipse.swt.graphics.Point;

class PointYXComparator implements Comparator {

    final ScrollCanvas grid;

    PointYXComparator(ScrollCanvas grid) {
        super();
        this.grid = grid;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        Point p0 = (Point) arg0;
        Point p1 = (Point) arg1;
        // For example, (5,1) sorts before (2,3) because 1 < 3, and (2,3) sorts before (4,3).
        int comparison = p0.y - p1.y;
        if (comparison == 0) comparison = p0.x - p1.x;
        return comparison;
    }
}
