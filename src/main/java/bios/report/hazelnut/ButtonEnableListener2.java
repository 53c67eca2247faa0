/*
 * Enables the parameter dialog's date-format text only while the type combo's selection index is
 * 3, 4 or 5, and disables it for any other index.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonEnableListener2 extends SelectionAdapter {
    
    final ParameterDialog owner;
    
    ButtonEnableListener2(ParameterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      if (ParameterDialog.getTypeCombo(owner).getSelectionIndex() >= 3 && ParameterDialog.getTypeCombo(owner).getSelectionIndex() <= 5){
          ParameterDialog.getDateFormatText(owner).setEnabled(true);
          // With toggleFlag nonzero, control falls through to the disable below even when the
          // index is in range.
          if(ParameterDialog.toggleFlag==0) return;
      }
      ParameterDialog.getDateFormatText(owner).setEnabled(false);
    }
}
