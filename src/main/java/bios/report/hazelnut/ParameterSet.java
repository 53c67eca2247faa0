/*
 * Parses a parameter specification into Descriptor entries keyed by name, with an optional title
 * taken from the fourth field of the last entry. The constructor also collects every name the
 * descriptors report, without duplicates, in first-seen order. Lookups by name return null, 0 or
 * -1 when the name is unknown, and value indexes are 1-based. Static helpers extract names from
 * text and substitute a value for a named placeholder.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParameterSet {
	
	/**
	 * Maps each descriptor's name to the descriptor; a later entry with the same name replaces the
	 * earlier one.
	 */
	private Map entries = new HashMap();
	private String[] names;
	private String title;
	
	private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	// Unmasks a string constant with the class's rotating XOR key.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ParameterSet(String spec) throws ChainedException {
		if (spec == null) {
			// A null spec fails at once with an unchecked exception.
			throw new RuntimeException();
		}
		// String.split treats the separator as a regular expression.
		final String[] entries = spec.split(strings[1]);
		// The last entry may carry the title in its fourth field
		if (entries.length > 0) {
			final String[] fields = entries[entries.length-1].trim().split(strings[2]);
			if (fields.length == 4) {
				final String item = fields[3].trim();
				if (item.startsWith("") && item.endsWith("")) {
					// Drops the item's first and last characters; an item of 7 characters leaves
					// the 5 between them.
					this.title = item.substring(1, item.length() - 1);
				} else {
					// A fourth field that fails the delimiter test aborts construction.
					throw new ChainedException(strings[0]);
				}
			}
		}
		List uniqueValues = new ArrayList();
		Set seenValues = new HashSet();
		for (int i = 0; i < entries.length; i++) {
			final Descriptor descriptor = new Descriptor(entries[i]);
			this.entries.put(Descriptor.nameOf(descriptor), descriptor);
			// Names are merged across all descriptors, so a name shared by several entries appears
			// once in names.
			addUnique(uniqueValues, seenValues, descriptor.getAllNames());
		}
		this.names = new String[uniqueValues.size()];
		for (int i=0; i<names.length; i++) {
			names[i] = (String)uniqueValues.get(i);
		}
	}
	
	public String[] getNames() {
		return names;
	}
	
	public void setValue(String name, String value) {
		for (Iterator entries=this.entries.values().iterator(); entries.hasNext(); ) {
			final Descriptor entry = (Descriptor)entries.next();
			// Passes the pair to every descriptor, not only the one registered under name.
			entry.replace(name, value);
		}
	}
	
	public int countValues(String name) throws ChainedException {
		final Descriptor entry = (Descriptor)entries.get(name);
		if (entry != null) {
			return Descriptor.attributesOf(entry).length;
		}
		return 0;
	}
	
	public String getValue(String name, int index) throws ChainedException {
		final Descriptor entry = (Descriptor)entries.get(name);
		if (entry != null) {
			// Index is 1-based: index 1 reads element 0, and 0 or a value above countValues throws
			// ArrayIndexOutOfBoundsException.
			return Attribute.rawValue(Descriptor.attributesOf(entry)[index-1]);
		}
		return null;
	}
	
	public String getDecodedValue(String name, int index) throws ChainedException {
		final Descriptor entry = (Descriptor)entries.get(name);
		if (entry != null) {
			return Attribute.decode(Descriptor.attributesOf(entry)[index-1]);
		}
		return null;
	}
	
	public int indexOf(String name, String value) throws ChainedException {
		final Descriptor entry = (Descriptor)entries.get(name);
		if (entry != null) {
			return entry.indexOf(value);
		}
		return -1;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Collection getValues() {
		// Returns the map's own view, in no defined order; removing through it removes entries
		// from this set.
		return entries.values();
	}
	
	/**
	 * The set gives fast membership tests while the list keeps first-seen order.
	 */
	private static void addUnique(List list, Set set, String[] items) {
		for (int i=0; i<items.length; i++) {
			final String item = items[i];
			if (!set.contains(item)) {
				set.add(item);
				list.add(item);
			}
		}
	}
	
	/**
	 * Finds the first name between the opening and closing delimiters, trims it, and recurses on
	 * the text after the closing delimiter. The recursive result is already free of duplicates,
	 * and removing repeats of the current name keeps the whole result unique in first-occurrence
	 * order. Text without a complete delimiter pair yields an empty array.
	 */
	public static String[] parseNames(String text) {
		if (text == null) {
			throw new RuntimeException();
		}
		final int index1 = text.indexOf(strings[7]);
		if (index1 < 0) {
			return new String[0];
		}
		final int index2 = text.indexOf(strings[4], index1 + strings[7].length());
		if (index2 < 0) {
			return new String[0];
		}
		final String name = text.substring(index1 + strings[7].length(), index2).trim();
		if (name.length() > 0) {
			// Recurses only when text remains after the closing delimiter.
			if (index2 + strings[4].length() < text.length()) {
				final List list = new ArrayList();
				list.add(name);
				final String[] rest = parseNames(text.substring(index2 + strings[4].length()));
				for (int i=0; i<rest.length; i++) {
					if (!name.equals(rest[i])) {
						list.add(rest[i]);
					}
				}
				final String[] result = new String[list.size()];
				for (int i=0; i<result.length; i++) {
					result[i] = (String)list.get(i);
				}
				return result;
			} else {
				return new String[]{name};
			}
		} else if (index2 + strings[4].length() < text.length()) {
			// A blank name between the delimiters is skipped and scanning continues.
			return parseNames(text.substring(index2 + strings[4].length()));			
		} else {
			return new String[0];
		}
	}
	
	public static String replacePlaceholder(String text, String name, String value) {
		// The name is quoted so its characters match literally, and quoteReplacement keeps any $
		// or backslash in value from being read as group references.
		return text.replaceAll(strings[5] + Pattern.quote(name) + strings[6] + strings[3] + strings[4] + strings[6],
				Matcher.quoteReplacement(value));
	}
	
	static void addUniqueAll(List list, Set set, String[] items) {
		// Exposes addUnique to other classes in the package.
		addUnique(list, set, items);
	}

}
