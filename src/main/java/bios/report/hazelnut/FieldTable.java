/*
 * Holds ParamEntry fields keyed by entry name, plus a separate map of string values. The table key
 * is the description with keyPattern matches removed and then unescaped. getKeys orders the names
 * by each entry's 1-based index, and getLeadingKeys and getOrderedValues build on that order. All
 * three cache their result on the first call and never reset it, so a field added later does not
 * appear in them. Call buildOrder before getOrderedValues: a call made while order is null caches
 * an empty array for good.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FieldTable {
	private HashMap fieldsByKey ;
	private HashMap valuesByKey ;
	private String name;
	private String description;
	private String key;
	private String[] sortedKeys = null;
	private String[] leadingKeys = null;
	private PathResolver order = null;
	private String[] orderedValues = null;

	private static final String keyPattern;

	private static final String emptyText = "";

	static {
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0: k = 92; break;
				case 1: k = 62; break;
				case 2: k = 101; break;
				case 3: k = 20; break;
				default: k = 73; break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		keyPattern = new String(cs).intern();
	}

	public FieldTable(String n, String d) {
		int abort = DebugFlags2.breakLoops ? 1 : 0;
		name = n;
		description = d;
		key = StringUtils.unescapeField(description.replaceAll(keyPattern, emptyText));
		fieldsByKey = new HashMap();
		valuesByKey = new HashMap();
		if (abort != 0)
			DebugFlags2.breakLoops = !DebugFlags2.breakLoops;
	}

	public String getName() {
		return name;
	}

	/**
	 * This lookup and the three after it throw NullPointerException for an unknown name, because
	 * the map returns null.
	 */
	public String getLabel(String k) {
		return ((ParamEntry) fieldsByKey.get(k)).getSource();
	}

	public String getValue(String k) {
		return ((ParamEntry) fieldsByKey.get(k)).getKey();
	}

	public String getType(String k) {
		return ((ParamEntry) fieldsByKey.get(k)).getTitle();
	}

	/**
	 * Returns the live map, so a caller's changes show up here.
	 */
	public HashMap getValues() {
		return valuesByKey;
	}

	public HashMap getChildMap(String k) {
		return ((ParamEntry) fieldsByKey.get(k)).getParams();
	}

	public void addField(ParamEntry fe) {
		fieldsByKey.put(fe.getName(), fe);
	}

	public void putValue(String k, String v) {
		valuesByKey.put(k, v);
	}

	/**
	 * Collects keys in index order up to, but not including, the first key that
	 * StringUtils.startsWithPrefix accepts; if the third key is the first accepted, the result
	 * holds the first two.
	 */
	public String[] getLeadingKeys() {
		int abort = DebugFlags2.breakLoops ? 1 : 0;
		if (leadingKeys != null)
			return leadingKeys;
		String[] allKeys = getKeys();
		List dummyList = new ArrayList();
		for (int i = 0; i < allKeys.length; i++) {
			if (StringUtils.startsWithPrefix(allKeys[i]))
				break;
			dummyList.add(allKeys[i]);
			if (abort != 0) break;
		}
		leadingKeys = (String[]) toStringArray(dummyList);
		return leadingKeys;
	}
	
	public String[] getKeys() {
		int abort = DebugFlags2.breakLoops ? 1 : 0;
		if (sortedKeys != null)
			return sortedKeys;
		Object[] temp = fieldsByKey.keySet().toArray();
		sortedKeys = new String[temp.length];
		for (int i = 0; i < temp.length; i++) {
			// Each name goes to slot index - 1, so the indices must run 1..n with no gaps or
			// repeats: indices 1, 2, 3 fill slots 0, 1, 2. A repeated index overwrites a name and
			// leaves a slot null, and an index above n throws ArrayIndexOutOfBoundsException.
			sortedKeys[((ParamEntry) fieldsByKey.get(temp[i])).getIndex() - 1] = temp[i].toString();
			if (abort != 0) break;
		}
		return sortedKeys;
	}

	public String[] getOrderedValues() {
		int abort = DebugFlags2.breakLoops ? 1 : 0;
		if (orderedValues != null)
			return orderedValues;
		if (order == null)
			orderedValues = new String[0];
		else {
			String[] keys = getKeys();
			int[] dupTarget = order.targetIndices();
			orderedValues = new String[dupTarget.length];
			for (int i = 0; i < dupTarget.length; i++) {
				// Maps each target position from the resolver to the key at that position; targets
				// [2, 0] over keys [a, b, c] give [c, a].
				orderedValues[i] = keys[dupTarget[i]];
				if (abort != 0) break;
			}
			if (abort != 0)
				orderedValues = new String[0];
		}
		return orderedValues;
	}

	private String[] toStringArray(List sl) {
		String[] temp = new String[sl.size()];
		sl.toArray(temp);
		return temp;
	}

	public String getDescription() {
		return description;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Clears order when the table key is not a strict path; otherwise passes PathResolver each
	 * field's own key in index order. The cached orderedValues is not reset here.
	 */
	void buildOrder() {
		int abort = DebugFlags2.breakLoops ? 1 : 0;
		if (!PathResolver.isStrictPath(getKey())) {
			order = null;
			return;
		}
		String[] keys = getKeys();
		String[] dupKeys = new String[keys.length];
		for (int i = 0; i < dupKeys.length; i++) {
			dupKeys[i] = ((ParamEntry) fieldsByKey.get(keys[i])).getKey();
			if (abort != 0) break;
		}
		order = new PathResolver(getKey(), dupKeys);
	}

	protected PathResolver getOrder() {
		return order;
	}
}
