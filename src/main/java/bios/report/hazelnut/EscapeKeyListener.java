/*
 * When Escape is released in the watched control, opens the button property editor's dialog
 * through its static helper.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
   final ButtonPropertyEditor owner;
   
   EscapeKeyListener(ButtonPropertyEditor owner)
   {
      this.owner = owner;
   }
   
   public void keyReleased(KeyEvent event)
   {
      // Other keys are ignored; only the released character is compared with SWT.ESC.
      if(event.character == SWT.ESC)
      {
          ButtonPropertyEditor.openDialog(owner);
      }
   }
}
