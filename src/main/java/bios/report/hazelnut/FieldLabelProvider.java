/*
 * Labels a field entry, a string whose parts are joined by delimiter, with its sixth part.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

class FieldLabelProvider extends LabelProvider {
  final ValidatedPropertyDescriptor2 owner;
  private static final String delimiter = s("");

  FieldLabelProvider(ValidatedPropertyDescriptor2 owner) {
    this.owner = owner;
  }

  public String getText(Object element) {
    // The limit of 6 keeps later delimiters inside the last part, so items[5] is everything after
    // the fifth delimiter; split reads delimiter as a regular expression, and an entry with fewer
    // than five delimiters throws ArrayIndexOutOfBoundsException.
    String[] items = ((String) element).split(delimiter, 6);
    return items[5];
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {56, 119, 57, 35, 39};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
