package bios.report.hazelnut;

import java.util.Comparator;

/** Orders {key, value} pairs by their keys, in reverse when asked. */
public class ValueComparator implements Comparator {

	private final Function owner;
	private final boolean reverse;

	public ValueComparator(Function owner, boolean reverse) {
		this.owner = owner;
		this.reverse = reverse;
	}

	@Override
	public int compare(Object a, Object b) {
		int c = ValueUtil.compare(((Object[]) a)[0], ((Object[]) b)[0]);
		return reverse ? -c : c;
	}
}
