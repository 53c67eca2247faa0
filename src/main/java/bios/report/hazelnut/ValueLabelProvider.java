/*
 * Labels a property value with one of two fixed texts: VALUES[0] for null or empty values and
 * VALUES[1] for anything else, so the actual content is never shown. Both texts are built once at
 * class load.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

class ValueLabelProvider extends LabelProvider
{
  ValueLabelProvider(TextPropertyDescriptor model)
  {
    this.model = model;
  }

  @Override
  public String getText(Object element)
  {
    // "".equals matches only an empty String, so any other non-null object gets the second text,
    // even one whose toString is empty.
    if (element == null || "".equals(element))
      return VALUES[0];
    return VALUES[1];
  }

  private static final String VALUES[];

  static
  {
    // The two entries must keep their order, because getText picks them by index.
    String[] encoded = { "", "" };
    VALUES = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
        case 0:
          key = 95;
          break;
        case 1:
          key = 15;
          break;
        case 2:
          key = 127;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 42;
          break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      VALUES[n] = new String(chars).intern();
    }
  }

  final TextPropertyDescriptor model;
}
