/*
 * Keeps a data-type dialog's null-value combo and date-format field in step with its type combo.
 * On each text change it reads the type selection index. When FormatDialog.disabled is false, the
 * cases are: 0 loads the date options and enables the format field; 1 or 2 load the numeric
 * options and disable it; 6 loads the text options and disables it; any other index offers only
 * the placeholder item and enables the field. Each of these paths then selects the first entry.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ComboSelectionListener implements ModifyListener {
    /**
     * Built once when the class loads, by XORing each character with a key chosen by its position
     * modulo 5.
     */
    private static final String placeholderItem;

    static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char c = chars[pos];
        int key;
        switch (pos % 5) {
          case 0:
            key = 97;
            break;
          case 1:
            key = 84;
            break;
          case 2:
            key = 6;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 50;
            break;
        }
        chars[pos] = (char) (c ^ key);
      }
      placeholderItem = new String(chars).intern();
    }

    ComboSelectionListener(DataTypeDialog dataTypeDialog) {
      this.owner = dataTypeDialog;
    }

    @Override
    public void modifyText(ModifyEvent modifyevent) {
      final boolean disabled = FormatDialog.disabled;
      // SWT returns -1 when nothing is selected, and that index falls through to the placeholder
      // branch.
      if (DataTypeDialog.getTypeCombo(owner).getSelectionIndex() == 0) {
        DataTypeDialog.getNullCombo(owner).setItems(DataTypeDialog.getDateOptions());
        DataTypeDialog.getDateFormatText(owner).setEnabled(true);
        if (!disabled) {
          DataTypeDialog.getNullCombo(owner).select(0);
          return;
        }
      }
      if (DataTypeDialog.getTypeCombo(owner).getSelectionIndex() == 1 || DataTypeDialog.getTypeCombo(owner).getSelectionIndex() == 2)
      {
        DataTypeDialog.getNullCombo(owner).setItems(DataTypeDialog.getNumericOptions());
        DataTypeDialog.getDateFormatText(owner).setEnabled(false);
        if (!disabled) {
          DataTypeDialog.getNullCombo(owner).select(0);
          return;
        }
      }
      if (DataTypeDialog.getTypeCombo(owner).getSelectionIndex() == 6) {
        DataTypeDialog.getNullCombo(owner).setItems(DataTypeDialog.getTextOptions());
        DataTypeDialog.getDateFormatText(owner).setEnabled(false);
        if (disabled) {
          DataTypeDialog.getNullCombo(owner).setItems(new String[] {placeholderItem});
          DataTypeDialog.getDateFormatText(owner).setEnabled(true);
        }
      } else {
        DataTypeDialog.getNullCombo(owner).setItems(new String[] {placeholderItem});
        DataTypeDialog.getDateFormatText(owner).setEnabled(true);
      }
      DataTypeDialog.getNullCombo(owner).select(0);
    }

    /**
     * The dialog whose widgets are reached through DataTypeDialog's static accessors. It is set
     * once, in the constructor.
     */
    final DataTypeDialog owner;
  }
