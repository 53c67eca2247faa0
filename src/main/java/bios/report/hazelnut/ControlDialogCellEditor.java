/*
 * Cell editor for a data-control setting held as an XML string. Its button opens a
 * SelectionController dialog over that XML and returns the edited XML, or the unchanged XML on
 * cancel. updateContents turns the current value into a label naming the control type parsed from
 * the XML.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.DataControl;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlDialogCellEditor extends DialogCellEditor {
  /**
   * Set once by the constructor and passed to every dialog this editor opens.
   */
  private boolean useCheck = false;
  private static final String[] strings = new String[] {
    s(""),
    s(""),
  };

  public ControlDialogCellEditor(Composite parent, boolean useCheck) {
    super(parent, SWT.NONE);
    this.useCheck = useCheck;
  }

  protected Object openDialogBox(Control cellEditorWindow) {
    String controlXml = (String) doGetValue();
    SelectionController dialog = new SelectionController(
      cellEditorWindow.getShell(), controlXml, useCheck);
    dialog.create();
    // 1: dialog was cancelled
    if (dialog.open() == 1) {
      dialog.close();
      // Returning the XML read before the dialog opened leaves the cell value unchanged.
      return controlXml;
    }
    return dialog.getDataCtrlXml();
  }

  protected void updateContents(Object value) {
    if (getDefaultLabel() == null) return;
    String text = ControlDialogCellEditor.strings[0];
    // With Config.useEmptyLabel false, a null or empty value shows strings[0] without parsing;
    // otherwise parsing goes ahead.
    if (Config.useEmptyLabel == false) {
      if (value == null || "".equals(value)) {
        getDefaultLabel().setText(text);
        return;
      }
    }
    DataControl control = new DataControl();
    control.loadDataCtrlXml(value.toString());
    text = DataControl.getName(control.getCtrlType());
    // Control types 3 and 4 that report isSupportCheck get strings[1] put before their name.
    if ((control.getCtrlType() == 3
         || control.getCtrlType() == 4)
        && control.isSupportCheck()) text = ControlDialogCellEditor.strings[1] + text;
    getDefaultLabel().setText(text);
  }

  // XOR-decodes an obfuscated literal
  private static String s(final String src) {
    int[] key = {61, 119, 19, 114, 76};
    char[] chars = src.toCharArray();
    for (int i = 0, len = chars.length; i < len; ++i) chars[i] ^= key[i % key.length];
    String result = new String(chars).intern();
    return result;
  }
}
