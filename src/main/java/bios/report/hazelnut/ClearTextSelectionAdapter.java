/*
 * Clears the owning TextInputComposite's text field whenever the attached widget is selected,
 * reaching the field through the composite's static accessor.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearTextSelectionAdapter extends SelectionAdapter {
   final TextInputComposite owner;

   ClearTextSelectionAdapter(TextInputComposite composite) {
      this.owner = composite;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {
      TextInputComposite.getTextFieldOf(this.owner).setText("");
   }
}
