/*
 * Holds one report parameter: its position, name, title, raw source text and a parameter map. It
 * also holds a lookup key derived from the source when the entry is built, and exposes all six
 * only through getters.
 */
package bios.report.hazelnut;

import java.util.HashMap;

class ParamEntry {
	private static final String EMPTY = ""; //$NON-NLS-1$
	private int index;
	private String name;
	private String title;
	private String key;
	private String source;
	private HashMap params;

	private static final String[] strings;
	static {
		String[] values = new String[2];
		for (int index = 0; index < values.length; index++) {
			char[] chars = "".toCharArray();
			int length = chars.length;
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 97; break;
				case 1: key = 31; break;
				case 2: key = 56; break;
				case 3: key = 90; break;
				default: key = 83;
				}
				chars[j] = (char) (ch ^ key);
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
	}
	
	public ParamEntry(int index, String name, String title, String source, HashMap params) throws ChainedException {
		this.index=index;
		this.name = name;
		this.title = title;
		this.source = source;
		// The key is the source with every match of two patterns removed, then trimmed and
		// unescaped. replaceAll treats strings[0] and strings[1] as regular expressions, not plain
		// text. A null source throws NullPointerException here, before params is set.
		this.key = StringUtils.unescapeField(source.replaceAll(strings[0], "").replaceAll(strings[1], "").trim()); //$NON-NLS-1$ //$NON-NLS-2$
		this.params = params;
	}
	
	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getKey() {
		return key;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the stored map itself, so changes a caller makes to it are seen through this entry.
	 */
	public HashMap getParams() {
		return params;
	}
}
