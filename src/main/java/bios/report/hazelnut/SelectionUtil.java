package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;

/**
 * Ranges of a header selection of the report grid.
 */
public class SelectionUtil {

	/**
	 * @return {first, last} of the selected rows when the points are row headers (x = 0), else of the selected
	 *         columns
	 */
	public static int[] getRange(Point[] points) {
		boolean rows = true;
		for (Point p : points)
			rows &= p.x == 0;
		int first = Integer.MAX_VALUE, last = Integer.MIN_VALUE;
		for (Point p : points) {
			int i = rows ? p.y : p.x;
			first = Math.min(first, i);
			last = Math.max(last, i);
		}
		return new int[] { first, last };
	}
}
