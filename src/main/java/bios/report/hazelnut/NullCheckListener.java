/*
 * Enables a ParamQueryDialog's null-tip text field only while its null-check button is selected.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NullCheckListener extends SelectionAdapter {
  final ParamQueryDialog owner;

  NullCheckListener(ParamQueryDialog dialog) {
    owner = dialog;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {

    if (!ParamQueryDialog.getNullCheckButton(owner).getSelection()) {
      ParamQueryDialog.getNullTipText(owner).setEnabled(false);
      // When DialogState.disabled is set, the field is enabled again right after.
      if (!DialogState.disabled)
        return;
    }
    ParamQueryDialog.getNullTipText(owner).setEnabled(true);
  }
}
