package bios.report.hazelnut;

import java.util.Comparator;

import org.eclipse.swt.graphics.Point;

/**
 * Orders points by their y coordinate, then by their x coordinate.
 */
class PointYXComparator2 implements Comparator
{
	final ScrollCanvas owner;

	PointYXComparator2(ScrollCanvas owner)
	{
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		Point p1 = (Point) o1;
		Point p2 = (Point) o2;
		if (p1.y < p2.y)
			return -1;
		if (p1.y > p2.y)
			return 1;
		if (p1.x < p2.x)
			return -1;
		if (p1.x > p2.x)
			return 1;
		return 0;
	}
}
