/*
 * Compares two values with ValueUtil.compare and negates the result when descending, so larger
 * values sort first.
 */
package bios.report.hazelnut;

import java.util.Comparator;

/**  c:Orders values for ranking, descending or ascending. */
public class RankComparator implements Comparator {

	private final Function owner;
	private final boolean descending;

	public RankComparator(Function owner, boolean descending) {
		this.owner = owner;
		this.descending = descending;
	}

	@Override
	public int compare(Object a, Object b) {
		int c = ValueUtil.compare(a, b);
		return descending ? -c : c;
	}
}
