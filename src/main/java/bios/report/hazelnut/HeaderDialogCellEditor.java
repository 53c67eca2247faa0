/*
 * Cell editor whose button opens a PageHeaderDialog seeded with the cell's current string value.
 * OK returns the dialog's header XML as the new value, and Cancel keeps the old one. The label
 * beside the button shows a fixed text, built once at class load, when a value is present.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HeaderDialogCellEditor extends DialogCellEditor
{
  private static final String LABEL_TEXT;

  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 65;
        break;
      case 1:
        key = 4;
        break;
      case 2:
        key = 111;
        break;
      case 3:
        key = 125;
        break;
      default:
        key = 35;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    LABEL_TEXT = new String(chars).intern();
  }

  public HeaderDialogCellEditor(Composite parent)
  {
    super(parent, SWT.NONE);
  }

  protected Object openDialogBox(Control cellEditorWindow)
  {
    String value = (String) doGetValue();
    PageHeaderDialog d = new PageHeaderDialog(cellEditorWindow.getShell(),
        value);
    d.create();
    // On Cancel the original value is returned, so the cell is left unchanged.
    if (d.open() == Dialog.CANCEL)
    {
      d.close();
      return value;
    }
    // The result can be an empty string when the edited header has neither header nor footer,
    // which clears the cell.
    return d.getHeaderXml();
  }

  protected void updateContents(Object value)
  {
    // Without a default label there is nothing to update.
    if (getDefaultLabel() == null)
    {
      return;
    }
    String txt = "";
    // A null or empty value shows blank text unless FormulaCellEditor.strictMode is set; in that
    // case it shows the same label as a filled value.
    if (value == null || "".equals(value))
    {
      if (FormulaCellEditor.strictMode)
        txt = LABEL_TEXT;
    }
    else
    {
      txt = LABEL_TEXT;
    }
    getDefaultLabel().setText(txt);
  }

}
