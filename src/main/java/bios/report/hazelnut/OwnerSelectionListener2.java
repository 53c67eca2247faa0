/*
 * Forwards each widget selection to ActionPanel.handleSelection for the panel it was built with;
 * default selection, such as a double-click or Enter, is ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class OwnerSelectionListener2 implements SelectionListener {

   final ActionPanel owner;

   OwnerSelectionListener2(ActionPanel owner) {
      this.owner = owner;
   }

   @Override
   public void widgetSelected(SelectionEvent event) {
      ActionPanel.handleSelection(this.owner);
   }

   public void widgetDefaultSelected(SelectionEvent event) {
   }
}
