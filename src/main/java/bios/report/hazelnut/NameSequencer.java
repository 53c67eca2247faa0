/*
 * Hands out NamedIndex values numbered from 1 upward, with a separate counter for each key, and
 * keeps the root NamedIndex it was given.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Map;

class NameSequencer {
	private Map counts;
	private NamedIndex root;
	
	public NameSequencer (NamedIndex root) {
		counts = new HashMap();
		this.root = root;
	}
	
	public NamedIndex nextFor(String key) {
		Integer i = (Integer) counts.get(key);
		int x = 0;
		if (counts.get(key) != null)
			x = i.intValue();
		// The first call for "a" gives ("a", 1), the next gives ("a", 2), and the first call for
		// "b" gives ("b", 1).
		counts.put(key, new Integer(++x));
		return new NamedIndex(key, x);
	}
	
	public NamedIndex getRoot() {
		return root;
	}
}
