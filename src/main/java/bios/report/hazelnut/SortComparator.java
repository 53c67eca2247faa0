package bios.report.hazelnut;

import java.util.Comparator;

/**  -c:Orders the elements of a list by value, ascending or descending. */
public class SortComparator implements Comparator {

	private final Function owner;
	private final boolean ascending;

	public SortComparator(Function owner, boolean ascending) {
		this.owner = owner;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		int c = ValueUtil.compare(a, b);
		return ascending ? c : -c;
	}
}
