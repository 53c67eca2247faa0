/*
 * Removes the CheckTreePanel's current operation from its fill-in set once the user confirms, then
 * refreshes the operation tree so the removal shows.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveOperationListener extends SelectionAdapter
{
  final CheckTreePanel owner;

  RemoveOperationListener(CheckTreePanel dialog)
  {
    owner = dialog;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    // With no current operation there is nothing to remove, so no dialog is shown.
    if (CheckTreePanel.getCurrentOperation(owner) == null)
      return;
    // openConfirm takes the title before the message, so strings[1] is the title; cancelling
    // leaves the set untouched.
    if (!MessageDialog.openConfirm(owner.getShell(), strings[1],
        strings[0]))
      return;
    CheckTreePanel.getFillinSet(owner).removeOperation(
        CheckTreePanel.getCurrentOperation(owner));
    CheckTreePanel.getOperationTree(owner).refresh();
  }

  private static final String[] strings;
  // decodes the string table
  static
  {
    // Two entries, each made by XORing with a repeating five-character key and interning at class
    // load.
    String[] temp = new String[2];
    String string = "";
    int next = -1;
    String decoded;
    for (;;)
    {
      char[] chars = string.toCharArray();
      for (int j = 0, l = chars.length; j < l;)
      {
        chars[j] ^= "C\017mJ7".charAt(j++ % 5);
      }
      decoded = new String(chars).intern();
      switch (next)
      {
      default:
        temp[0] = decoded;
        string = "";
        next = 0;
        continue;
      case 0:
        temp[1] = decoded;
      }
      break;
    }
    strings = temp;
  }
}
