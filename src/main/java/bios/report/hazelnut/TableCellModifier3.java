/*
 * Cell modifier for a KeyValueListDialog table in which each row is a two-string array and every
 * cell is editable. One column property edits index 0 and the other edits index 1. After an edit
 * it refreshes the dialog's viewer, and it enables button 0 only while KeyValueListDialog.isValid
 * accepts the rows.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class TableCellModifier3
  implements ICellModifier
{
  final KeyValueListDialog owner;
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] a = new String[2];
    String[] encoded = { "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] s = encoded[n].toCharArray();
      for (int i = 0, l = s.length; i < l; i++)
      {
        char k;
        char ch = s[i];
        switch (i % 5)
        {
        case 0:
          k = 16;
          break;
        case 1:
          k = 59;
          break;
        case 2:
          k = 5;
          break;
        case 3:
          k = 84;
          break;
        default:
          k = 57;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }
  
  TableCellModifier3(KeyValueListDialog dialog)
  {
    owner = dialog;
  }
  
  public boolean canModify(Object element, String property)
  {
    return true;
  }
  
  public Object getValue(Object element, String property)
  {
    String[] firstName = (String[])(String[])element;
    if (property.equals(strings[1])) {
      return firstName[0];
    }
    if (property.equals(strings[0])) {
      return firstName[1];
    }
    // An unknown column property shows an empty string instead of failing.
    return "";
  }
  
  public void modify(Object element, String property, Object value)
  {
    // The editor passes the TableItem rather than the row, so the array is read from its data and
    // changed in place. The value must be a String, or the cast throws.
    String[] data = (String[])(String[])((TableItem)element).getData();
    if (property.equals(strings[1]))
    {
      data[0] = (String)value;
      // When FormatDialog.disabled is true, control skips this early return and falls through to
      // the second property check. It still ends with the same refresh and button update.
      if (!FormatDialog.disabled)
      {
        KeyValueListDialog.getViewer(owner).refresh();
        KeyValueListDialog.getActionButton(owner, 0).setEnabled(
            KeyValueListDialog.isValid(owner));
        return;
      }
    }
    if (property.equals(strings[0])) {
      data[1] = (String)value;
    }
    KeyValueListDialog.getViewer(owner).refresh();
    KeyValueListDialog.getActionButton(owner, 0).setEnabled(
        KeyValueListDialog.isValid(owner));
  }
}
