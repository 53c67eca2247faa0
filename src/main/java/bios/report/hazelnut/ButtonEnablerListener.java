/*
 * Re-checks the parameter dialog's input on every text change and enables the dialog's first
 * button only while that input is valid.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ButtonEnablerListener implements ModifyListener {
   final ReportParamDialog dialog;
   
   ButtonEnablerListener(ReportParamDialog dlg) {
      dialog = dlg;
   }
   @Override
   public void modifyText(ModifyEvent e) {
      ReportParamDialog.buttonAtIndex(dialog, 0).setEnabled(ReportParamDialog.isInputValid(dialog));
   }
}
