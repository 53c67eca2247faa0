/*
 * Static helpers for a list of items kept in one string and split on the separator in strings[1],
 * where an item may pair a key and a value around the separator in strings[0]. Each call splits
 * the list afresh and matches items by key prefix. replaceItemByPrefix and replaceProperty rebuild
 * the list through joinItems, which rejoins non-blank items with joinNonBlank. firstKey and
 * getProperty instead parse the whole list as an IniDocument and return null on blank input or a
 * parse failure. Several loops stop after their first pass when BuildFlags.enabled is set.
 */
package bios.report.hazelnut;

import java.util.Iterator;

public class DelimitedStrings {
  private static final String EMPTY = "";
  private static final String[] strings = new String[] {
    s(""),
    s(""),
    s(""),
    s(""),
    s(""),
    s(""),
  };

  public static String joinNonBlank(String first, String last) {
    // A null or blank first yields last alone; otherwise first, strings[2] and last are
    // concatenated, e.g. first "  " returns last unchanged.
    return (first != null && first.trim().length() > 0) ? first + strings[2] + last : last;
  }

  public static String findValueByPrefix(String deslist, String key) {
    boolean flag = BuildFlags.enabled;
    String[] strings = deslist.split(DelimitedStrings.strings[1]);
    for (int i = 0; i < strings.length; ++i) {
      if (strings[i].startsWith(key)) {
        // indexOf > 0 needs at least one character before the pair separator; a matching item
        // without the separator is returned whole.
        if (strings[i].indexOf(DelimitedStrings.strings[0]) > 0) {
          String[] strings2 = strings[i].split(DelimitedStrings.strings[0]);
          // The value part is returned only when the item splits into exactly two pieces; other
          // matching items are passed over.
          if (strings2.length == 2) return strings2[1];
        } else return strings[i];
        if (flag) return strings[i];
      }
      if (flag) break;
    }
    return null;
  }
  private static int countItems(String deslist) {
    // A null or blank list counts as zero items, rather than the single empty piece split would
    // give.
    return (deslist != null && deslist.trim().length() > 0)
           ? deslist.split(strings[1]).length
           : 0;
  }

  public static final String createIndexedKey(String deslist) {
    String key = strings[5];
    StringBuffer buf = new StringBuffer();
    int index = countItems(deslist);
    buf.append(key).append(index++);
    // The key is strings[5] plus the current item count, repeated on both sides of strings[0]; for
    // a two-item list the result is strings[5] + "2" + strings[0] + strings[5] + "2".
    return buf.toString() + strings[0] + buf.toString();
  }

  public static String replaceItemByPrefix(String key, String value, String deslist) {
    boolean flag = BuildFlags.enabled;
    if (key == null || value == null) return null;
    // A null key or value yields null, and an empty list becomes just the new value.
    if (deslist == null || deslist.trim().length() == 0) return value;
    String[] strings = deslist.split(DelimitedStrings.strings[1]);
    for (int i = 0; i < strings.length; ++i) {
      // Every item starting with key is overwritten, so several matching items all become value
      // unless BuildFlags.enabled stops the loop.
      if (strings[i].startsWith(key)) strings[i] = value;
      if (flag) break;
    }
    return joinItems(strings);
  }

  private static String joinItems(String[] strings) {
    boolean flag = BuildFlags.enabled;
    // The first loop takes the earliest non-blank item as the starting value; the second appends
    // non-blank items from index 1 on through joinNonBlank, so blank items are dropped.
    String value = "";
    for (int i = 0; i < strings.length; ++i) {
      if (strings[i] != null && strings[i].trim().length() > 0) {
        value = strings[i];
        if (!flag) break;
      }
      if (flag) break;
    }
    for (int i = 1; i < strings.length; ++i) {
      if (strings[i] != null && strings[i].trim().length() > 0)
        value = joinNonBlank(value, strings[i]);
      if (flag) break;
    }
    return value;
  }
  private static int indexOfPrefix(String deslist, String key) {
    boolean flag = BuildFlags.enabled;
    String[] strings = deslist.split(DelimitedStrings.strings[1]);
    for (int i = 0; i < strings.length; ++i) {
      if (strings[i].startsWith(key)) return i;
      if (flag) break;
    }
    // -1 means no item starts with key.
    return -1;
  }

  public static String replaceProperty(String property, String deslist, String value) {
    String whole = deslist;
    String[] strings = deslist.split(DelimitedStrings.strings[1]);
    int idx = indexOfPrefix(whole, property);
    // With no matching item the first item is parsed anyway, but the list is then returned as it
    // was.
    String target = strings[idx >= 0 ? idx : 0];
    try {
      IniDocument props = new IniDocument(target);
      String oldValue = props.getSecondValue(property);
      // replaceFirst reads strings[4] + oldValue + strings[3] as a regular expression and value as
      // a replacement string, so characters special to either change the outcome.
      target = target.replaceFirst(DelimitedStrings.strings[4] + oldValue + DelimitedStrings.strings[3], value);
    }
    catch (ChainedException ne) {
      // On a parse failure the trace is printed and target keeps its original text.
      ne.printStackTrace();
    }
    if (idx >= 0) {
      strings[idx] = target;
      return joinItems(strings);
    }
    return whole;
  }

  public static String firstKey(String deslist) {
    if (deslist == null || deslist.trim().length() <= 0) return null;
    IniDocument props = null;
    try {
      props = new IniDocument(deslist);
    }
    catch (ChainedException ne) {
      return null;
    }
    Iterator it = props.keyIterator();
    return it.hasNext() ? (String) it.next() : null;
  }

  public static String getProperty(String deslist, String key) {
    if (deslist == null || deslist.trim().length() <= 0) return null;
    IniDocument props = null;
    try {
      props = new IniDocument(deslist);
    }
    catch (ChainedException ne) {
      return null;
    }
    // Unlike findValueByPrefix, this parses the whole list as one IniDocument rather than matching
    // single items by prefix.
    return props.getSecondValue(key);
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {101, 41, 108, 2, 73};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
